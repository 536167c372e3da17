// Stand-in for the host's factory of security checkers.
package com.prinerex.infrastructure.security;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Component
public class SecurityCheckerFactory {

    public SecurityChecker create() {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        return role -> auth != null && auth.getAuthorities().stream().anyMatch(a -> a.getAuthority().equals(role));
    }
}
