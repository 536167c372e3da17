// Stand-in for the host's ACL rule annotation.
package com.prinerex.aclrules;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AclRule {
    boolean forceLoggedIn() default false;
}
