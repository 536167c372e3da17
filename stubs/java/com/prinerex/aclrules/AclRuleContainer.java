// Stand-in for the host's type of beans that hold ACL rules.
package com.prinerex.aclrules;

public interface AclRuleContainer {
}
