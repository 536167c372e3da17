// Stand-in for the host's annotation that names an entity as details of a model.
package com.prinerex.infrastructure.plugins.persistence;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ModelDetails {
    Class<?> model();

    String name();
}
