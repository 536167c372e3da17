// Stand-in for the host's node query planner.
package com.prinerex.managers.node;

import com.prinerex.models.node.Node;
import com.prinerex.models.node.NodeState;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

public class NodeQueryPlanner<T extends Node> {

    private final EntityManager em;
    private final Class<T> type;
    private final List<String> filters = new ArrayList<>();
    private NodeState.Builtin excluded;
    private String order = "n.id";
    private int pageSize;
    private int pageNumber;

    public NodeQueryPlanner(EntityManager em, Class<T> type) {
        this.em = em;
        this.type = type;
    }

    // The stand-in has no per-node permissions.
    public NodeQueryPlanner<T> applyAclProtection() {
        return this;
    }

    public NodeQueryPlanner<T> fillMetaData() {
        return this;
    }

    public NodeQueryPlanner<T> pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public NodeQueryPlanner<T> pageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public NodeQueryPlanner<T> namedSort(String sort) {
        if (Node.isAcceptableSort(sort)) {
            order = sort.equals("newest") ? "n.id desc" : "n.id";
        }
        return this;
    }

    public NodeQueryPlanner<T> excludeState(NodeState.Builtin state) {
        excluded = state;
        filters.add("n.state <> :state");
        return this;
    }

    public NodeQueryPlanner<T> unmarked() {
        filters.add("n.marked = false");
        return this;
    }

    public NodeQueryPlanner<T> withoutChildrenOfType(Class<? extends Node> child) {
        filters.add("not exists (from " + child.getSimpleName() + " c where c.parent = n)");
        return this;
    }

    public List<T> execute() {
        return query("select n", type, " order by " + order).setFirstResult((pageNumber - 1) * pageSize)
                .setMaxResults(pageSize).getResultList();
    }

    public long getCount() {
        return query("select count(n)", Long.class, "").getSingleResult();
    }

    private <R> TypedQuery<R> query(String select, Class<R> result, String orderBy) {
        String where = filters.isEmpty() ? "" : " where " + String.join(" and ", filters);
        TypedQuery<R> q = em.createQuery(select + " from " + type.getSimpleName() + " n" + where + orderBy, result);
        return excluded == null ? q : q.setParameter("state", excluded);
    }
}
