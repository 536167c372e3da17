// Stand-in for the host's ACL rule check.
package com.prinerex.aclrules;

import com.prinerex.infrastructure.security.SecurityCheckerFactory;
import com.prinerex.managers.security.AuthorizationManager;

import java.lang.reflect.Method;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.util.ReflectionUtils;

@Component
public class AclRuleEvaluator {

    @Autowired
    List<AclRuleContainer> containers;

    @Autowired
    AuthorizationManager authManager;

    @Autowired
    SecurityCheckerFactory chkFactory;

    public boolean check(String rule) {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        boolean loggedIn = auth != null && !(auth instanceof AnonymousAuthenticationToken);
        for (AclRuleContainer container : containers) {
            for (Method method : container.getClass().getMethods()) {
                AclRule aclRule = method.getAnnotation(AclRule.class);
                if (aclRule != null && method.getName().equals(rule)) {
                    if (aclRule.forceLoggedIn() && !loggedIn) {
                        return false;
                    }
                    Object user = loggedIn ? authManager.getAuthoritablesByName(auth.getName()).get(0) : null;
                    return (Boolean) ReflectionUtils.invokeMethod(method, container, user, chkFactory.create());
                }
            }
        }
        return false;
    }
}
