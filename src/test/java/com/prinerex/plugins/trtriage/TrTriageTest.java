/*
 * Runs the triage plugin in the full Spring context and checks it from outside: MockMvc requests,
 * most signed in by HTTP Basic as "moderator" or "user", plus direct ACL rule checks after signing
 * in through the security context. The helpers as, update and signIn hold the credentials and JSON
 * quoting that the tests share.
 */
package com.prinerex.plugins.trtriage;

import static com.prinerex.plugins.trtriage.security.TriageAclRules.MANAGE_TRIAGE;
import static org.hamcrest.Matchers.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import com.prinerex.aclrules.AclRuleEvaluator;

import java.time.LocalDate;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.http.MediaType;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

@SpringBootTest
@AutoConfigureMockMvc
class TrTriageTest {

    @Autowired
    MockMvc mvc;

    @Autowired
    UserDetailsService users;

    @Autowired
    AclRuleEvaluator aclRules;

    @Autowired
    ConfigurableEnvironment env;

    /**
     * The password is the name plus "pass", so "moderator" signs in with "moderatorpass"; the test
     * accounts must be stored that way.
     */
    ResultActions as(String user, MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request.with(httpBasic(user, user + "pass")));
    }

    ResultActions update(String user, long question, String json) throws Exception {
        // Every single quote becomes a double quote, so tests can write {'a':true} instead of
        // escaped JSON.
        return as(user, put("/triage/" + question + "/rest.json").contentType(MediaType.APPLICATION_JSON)
                .content(json.replace('\'', '"')));
    }

    UserDetails signIn(String user) {
        UserDetails details = users.loadUserByUsername(user);
        // Sets the user straight into this thread's security context, which the rule check reads;
        // it stays there until it is replaced or cleared.
        SecurityContextHolder.getContext().setAuthentication(
                new UsernamePasswordAuthenticationToken(details, null, details.getAuthorities()));
        return details;
    }

    @Test
    void moderatorsAloneGetTheTriageRoleAndRule() {
        assertTrue(signIn("moderator").getAuthorities().toString().contains(MANAGE_TRIAGE));
        assertTrue(aclRules.check("canManageTriage"));
        assertFalse(signIn("user").getAuthorities().toString().contains(MANAGE_TRIAGE));
        assertFalse(aclRules.check("canManageTriage"));
        // With no authentication left the rule must still fail, and no signed-in user carries over
        // to later code on this thread.
        SecurityContextHolder.clearContext();
        assertFalse(aclRules.check("canManageTriage"));
    }

    @Test
    void triagePageNeedsTheRole() throws Exception {
        as("moderator", get("/triage/list.html")).andExpect(view().name("questions/triage"));
        as("user", get("/triage/list.html")).andExpect(status().isForbidden());
        // Without credentials the answer is 401, unlike the 403 for a signed-in user who lacks the
        // role.
        mvc.perform(get("/triage/list.html")).andExpect(status().isUnauthorized());
    }

    @Test
    void listHoldsUnansweredOpenQuestionsAndEveryTriageRow() throws Exception {
        // contains needs exactly ids 1 then 2, so the default settings leave out every other
        // question.
        as("moderator", get("/triage/rest.json?sort=oldest")).andExpect(jsonPath("$.questions.list[*].id").value(contains(1, 2)))
                .andExpect(jsonPath("$.triage[*].question.id").value(hasItem(1)));
        // An unknown sort is not an error; the answer reports the fallback "newest".
        as("moderator", get("/triage/rest.json?sort=bogus")).andExpect(jsonPath("$.questions.sort").value("newest"));
        as("user", get("/triage/rest.json")).andExpect(status().isForbidden());
    }

    @Test
    void settingsSwitchToUnmarkedAndKeepClosed() throws Exception {
        // addFirst puts these values ahead of all other property sources, so the settings read
        // during the request see them.
        env.getPropertySources().addFirst(new MapPropertySource("test", Map.of(
                "site.navigation.unansweredAsNotMarked", "true", "site.navigation.unansweredExcludeClosed", "false")));
        as("moderator", get("/triage/rest.json?sort=oldest")).andExpect(jsonPath("$.questions.list[*].id").value(contains(1, 2, 3, 4)));
        // Removing the source restores the defaults for later tests that share this context.
        env.getPropertySources().remove("test");
    }

    @Test
    void firstUpdateCreatesTheRecordAndTheNextUpdatesIt() throws Exception {
        // "1 week" must give today plus seven days; startsWith lets a time follow the date.
        update("moderator", 2, "{'ownerChanged':true,'owner':{'username':'moderator'},'dueDateChanged':true,'dueDateLabel':'1 week'}")
                .andExpect(jsonPath("$.dueDate").value(startsWith(LocalDate.now().plusDays(7).toString())));
        // The owner set by the first call survives a call without ownerChanged, so both calls
        // changed one record.
        update("moderator", 2, "{'dueDateChanged':true,'dueDateLabel':'never'}")
                .andExpect(jsonPath("$.owner.username").value("moderator")).andExpect(jsonPath("$.dueDate").isEmpty());
    }

    @Test
    void ownerAndDueDateChangeOnlyWhenAsked() throws Exception {
        String due = LocalDate.now().plusMonths(6).toString();
        update("moderator", 1, "{'ownerChanged':true,'owner':'user','dueDateChanged':true,'dueDateLabel':'6 month'}")
                .andExpect(jsonPath("$.dueDate").value(startsWith(due)));
        // Without ownerChanged the owner stays "user", and the due date is expected to stay six
        // months away despite "2 days".
        update("moderator", 1, "{'owner':'moderator','dueDateChanged':true,'dueDateLabel':'2 days'}")
                .andExpect(jsonPath("$.owner.username").value("user")).andExpect(jsonPath("$.dueDate").value(startsWith(due)));
        // An owner name that matches no user gives 400.
        update("moderator", 1, "{'ownerChanged':true,'owner':'nobody'}").andExpect(status().isBadRequest());
        update("user", 1, "{'dueDateChanged':true,'dueDateLabel':'never'}").andExpect(status().isForbidden());
    }
}
