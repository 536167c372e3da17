// Stand-in for the host's question entity.
package com.prinerex.models.node;

import javax.persistence.Entity;

@Entity
public class Question extends Node {

    // True when it has an accepted answer.
    private boolean marked;
}
