// Stand-in for the host's content type ACL rules; it has no rules here.
package com.prinerex.aclrules.node;

import com.prinerex.aclrules.AclRuleContainer;

import org.springframework.stereotype.Component;

@Component
public class NodeContentTypeAclRules implements AclRuleContainer {
}
