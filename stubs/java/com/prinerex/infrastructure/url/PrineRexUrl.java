// Stand-in for the host's URL annotation.
package com.prinerex.infrastructure.url;

public @interface PrineRexUrl {
    String value();
}
