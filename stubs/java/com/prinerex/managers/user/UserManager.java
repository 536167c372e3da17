// Stand-in for the host's user manager.
package com.prinerex.managers.user;

import org.springframework.stereotype.Component;

@Component
public class UserManager {
}
