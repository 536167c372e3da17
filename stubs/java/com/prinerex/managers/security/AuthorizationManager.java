// Stand-in for the host's authorization manager.
package com.prinerex.managers.security;

import com.prinerex.models.security.Authoritable;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;

@Component
public class AuthorizationManager {

    @PersistenceContext
    EntityManager em;

    public List<Authoritable> getAuthoritablesByName(String name) {
        return em.createQuery("select u from User u where u.username = :name", Authoritable.class)
                .setParameter("name", name).getResultList();
    }
}
