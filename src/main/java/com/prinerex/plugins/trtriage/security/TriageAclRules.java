/*
 * Declares the MANAGE_TRIAGE role that guards every triage handler, plus an ACL rule that checks
 * it.
 */
package com.prinerex.plugins.trtriage.security;

import com.prinerex.aclrules.AclRule;
import com.prinerex.aclrules.AclRuleContainer;
import com.prinerex.aclrules.CustomRolesContainer;
import com.prinerex.aclrules.node.NodeContentTypeAclRules;
import com.prinerex.infrastructure.security.RolesManager;
import com.prinerex.infrastructure.security.SecurityChecker;
import com.prinerex.models.user.User;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TriageAclRules implements AclRuleContainer, CustomRolesContainer {
    
    /**
     * RoleDef marks this as a container-level role in the moderator role set.
     */
    @RolesManager.RoleDef(target = RolesManager.RoleTarget.container, value=RolesManager.RoleSet.moderator)
    public static final String MANAGE_TRIAGE = "ROLE_MANAGE_TRIAGE";
    
    @Autowired
    NodeContentTypeAclRules contentTypeAclRules;
    
    /**
     * The rule passes exactly when the checker holds MANAGE_TRIAGE.
     */
    @AclRule (forceLoggedIn = true)
    public boolean canManageTriage( User user, SecurityChecker checker ) {
        return checker.hasRole(MANAGE_TRIAGE);
    }
     
    /**
     * Points to this class as the holder of the custom role constants above.
     */
    @Override
    public Class<?> getCustomRolesClass() {                
        return this.getClass();
        
    }
}
