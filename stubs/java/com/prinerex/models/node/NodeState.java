// Stand-in for the host's node states.
package com.prinerex.models.node;

public interface NodeState {
    enum Builtin { OPEN, CLOSED }
}
