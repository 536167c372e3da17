// Stand-in for the host's built-in query plans.
package com.prinerex.managers.node;

import org.springframework.stereotype.Component;

@Component
public class BuiltinNodeQueryPlans {
}
