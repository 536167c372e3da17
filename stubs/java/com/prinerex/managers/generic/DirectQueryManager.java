// Stand-in for the host's direct query manager.
package com.prinerex.managers.generic;

import com.prinerex.infrastructure.plugins.persistence.ModelDetails;
import com.prinerex.models.node.Node;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.metamodel.EntityType;

import org.hibernate.Session;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class DirectQueryManager {

    @PersistenceContext
    EntityManager em;

    @SuppressWarnings("unchecked")
    public <T> List<T> runSelect(String hql) {
        return em.createQuery(hql).getResultList();
    }

    public Object getDetailsObject(String name, Node node) {
        for (EntityType<?> entity : em.getMetamodel().getEntities()) {
            ModelDetails details = entity.getJavaType().getAnnotation(ModelDetails.class);
            if (details != null && details.name().equals(name) && details.model().isInstance(node)) {
                return em.find(entity.getJavaType(), node.getId());
            }
        }
        return null;
    }

    @Transactional
    public void saveOrUpdate(Object entity) {
        em.unwrap(Session.class).saveOrUpdate(entity);
    }
}
