// Stand-in for the host's type of what roles are granted to.
package com.prinerex.models.security;

public interface Authoritable {
}
