// Stand-in for the host's type of beans that declare roles.
package com.prinerex.aclrules;

public interface CustomRolesContainer {
    Class<?> getCustomRolesClass();
}
