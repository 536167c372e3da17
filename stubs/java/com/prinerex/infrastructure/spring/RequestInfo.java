// Stand-in for the host's request information bean.
package com.prinerex.infrastructure.spring;

import org.springframework.stereotype.Component;

@Component
public class RequestInfo {
}
