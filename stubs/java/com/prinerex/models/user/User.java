// Stand-in for the host's user entity.
package com.prinerex.models.user;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.prinerex.infrastructure.security.RolesManager;
import com.prinerex.models.security.Authoritable;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "users")
public class User implements Authoritable {

    @Id
    private Long id;
    private String username;
    @JsonIgnore
    private String password;
    @Enumerated(EnumType.STRING)
    private RolesManager.RoleSet roleSet;

    public String getPassword() {
        return password;
    }

    public RolesManager.RoleSet getRoleSet() {
        return roleSet;
    }
}
