// Stand-in for the host's node entity.
package com.prinerex.models.node;

import java.util.Arrays;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class Node {

    @Id
    private Long id;
    private String title;
    @ManyToOne
    private Node parent;
    @Enumerated(EnumType.STRING)
    private NodeState.Builtin state;

    public enum Sorts { newest, oldest }

    public static boolean isAcceptableSort(String sort) {
        return Arrays.stream(Sorts.values()).anyMatch(s -> s.name().equals(sort));
    }

    public Long getId() {
        return id;
    }
}
