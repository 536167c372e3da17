// Stand-in for the host's node manager.
package com.prinerex.managers.node;

import com.prinerex.models.node.Node;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;

@Component
public class NodeManager {

    @PersistenceContext
    EntityManager em;

    public <T extends Node> NodeQueryPlanner<T> getQueryPlanner(Class<T> type) {
        return new NodeQueryPlanner<>(em, type);
    }
}
