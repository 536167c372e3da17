// Stand-in for the host's security checker.
package com.prinerex.infrastructure.security;

public interface SecurityChecker {
    boolean hasRole(String role);
}
