// Stand-in for the host's roles manager.
package com.prinerex.infrastructure.security;

import com.prinerex.aclrules.CustomRolesContainer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.ReflectionUtils;

@Component
public class RolesManager {

    @Autowired
    List<CustomRolesContainer> containers;

    @Retention(RetentionPolicy.RUNTIME)
    public @interface RoleDef {
        RoleTarget target();

        RoleSet value();
    }

    public enum RoleTarget { container }

    // Each set has the roles of the sets before it.
    public enum RoleSet { user, moderator }

    public Set<String> getRoles(RoleSet set) {
        Set<String> roles = new LinkedHashSet<>(List.of("ROLE_VIEW_QUESTIONS_LIST"));
        for (CustomRolesContainer container : containers) {
            for (Field field : container.getCustomRolesClass().getFields()) {
                RoleDef def = field.getAnnotation(RoleDef.class);
                if (def != null && def.value().compareTo(set) <= 0) {
                    roles.add((String) ReflectionUtils.getField(field, null));
                }
            }
        }
        return roles;
    }
}
