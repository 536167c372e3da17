// Stand-in for the host's annotation of a field filled from a site setting.
package com.prinerex.infrastructure.store;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.springframework.beans.factory.annotation.Autowired;

@Autowired
@Retention(RetentionPolicy.RUNTIME)
public @interface Setting {
    String value();
}
