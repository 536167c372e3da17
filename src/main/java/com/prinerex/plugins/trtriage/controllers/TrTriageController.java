/*
 * Serves a triage screen for questions counted as unanswered and stores one triage record per
 * question, holding an owner and a due date. Each of the three handlers requires the MANAGE_TRIAGE
 * role on top of its Spring Security annotations and throws AccessDeniedException otherwise.
 * list() builds a paged node query from request parameters and site settings, then returns that
 * page together with every stored TriageDetails row. update() loads or creates the record for one
 * question, applies the owner and due-date changes given in the JSON body, and saves it.
 */
package com.prinerex.plugins.trtriage.controllers;

import static com.prinerex.plugins.trtriage.security.TriageAclRules.MANAGE_TRIAGE;

import com.prinerex.controllers.QuestionController;
import com.prinerex.controllers.utils.PaginatedList;
import com.prinerex.infrastructure.security.SecurityChecker;
import com.prinerex.infrastructure.security.SecurityCheckerFactory;
import com.prinerex.infrastructure.spring.RequestInfo;
import com.prinerex.infrastructure.store.Setting;
import com.prinerex.infrastructure.store.SettingValue;
import com.prinerex.infrastructure.url.PrineRexUrl;
import com.prinerex.managers.generic.DirectQueryManager;
import com.prinerex.managers.node.BuiltinNodeQueryPlans;
import com.prinerex.managers.node.NodeManager;
import com.prinerex.managers.node.NodeQueryPlanner;
import com.prinerex.managers.security.AuthorizationManager;
import com.prinerex.managers.user.UserManager;
import com.prinerex.models.node.Answer;
import com.prinerex.models.node.Node;
import com.prinerex.models.node.NodeState;
import com.prinerex.models.node.Question;
import com.prinerex.models.security.Authoritable;
import com.prinerex.models.user.User;
import com.prinerex.plugins.trtriage.models.TriageDetails;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.access.annotation.Secured;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.servlet.ModelAndView;

@Controller
@PrineRexUrl(value = "triage")
@RequestMapping(value = "/triage")
public class TrTriageController extends QuestionController {

    @Autowired
    AuthorizationManager authManager;

    @Autowired
    BuiltinNodeQueryPlans builtinPlans;

    @Autowired
    SecurityCheckerFactory chkFactory;

    @Autowired
    DirectQueryManager directQueryManager;

    @Autowired(required = true)
    NodeManager nodeManager;

    /**
     * Fallback page size and sort name, used when the request leaves out pageSize or sort.
     */
    @Setting(value = "site.navigation.defaults.questionPageSize")
    SettingValue<Integer> questionPageSize;

    @Setting(value = "site.navigation.defaults.questionSort")
    SettingValue<String> questionSort;

    @Autowired(required = true)
    RequestInfo requestInfo;

    /**
     * Site switches that decide how list() defines an unanswered question and whether closed
     * questions are dropped.
     */
    @Setting(value = "site.navigation.unansweredAsNotMarked")
    SettingValue<Boolean> unansweredAsNotMarked;

    @Setting(value = "site.navigation.unansweredExcludeClosed")
    SettingValue<Boolean> unansweredExcludeClosed;

    @Autowired
    UserManager userManager;

    @Secured("ROLE_VIEW_QUESTIONS_LIST")
    @PreAuthorize("isAuthenticated()")
    @PrineRexUrl(value = "list")
    @RequestMapping(value = "/list.html", method = RequestMethod.GET)
    @ResponseBody
    public ModelAndView index(Model model) {
        // The annotations ask only for an authenticated user holding the list role. This check
        // adds MANAGE_TRIAGE, and the thrown AccessDeniedException is left for Spring Security to
        // turn into a denial.
        SecurityChecker checker = chkFactory.create();
        if (!checker.hasRole(MANAGE_TRIAGE)) {
            throw new AccessDeniedException("denied");
        }
        return new ModelAndView("questions/triage", new HashMap<String, Object>());
    }

    @RequestMapping(value = "/rest.json", method = RequestMethod.GET)
    @PreAuthorize("isAuthenticated()")
    @Secured("ROLE_VIEW_QUESTIONS_LIST")
    @ResponseBody
    public Map<String, Object> list(@RequestParam(value = "page", required = false) Integer page,
            @RequestParam(value = "sort", required = false) String sort,
            @RequestParam(value = "pageSize", required = false) Integer pageSize) {
        SecurityChecker checker = chkFactory.create();
        if (!checker.hasRole(MANAGE_TRIAGE)) {
            throw new AccessDeniedException("denied");
        }
        Map<String, Object> ret = new HashMap<String, Object>();

        // Request values win over settings, but pageSize is capped at 100. For example, a request
        // with pageSize=250 and no page or sort queries page 1 with 100 items and the configured
        // default sort.
        if (pageSize != null && pageSize > 100) {
            pageSize = 100;
        }
        if (pageSize == null) {
            pageSize = questionPageSize.value();
        }
        if (page == null) {
            page = 1;
        }
        if (sort == null) {
            sort = questionSort.value();
        }
        // ACL protection limits the query to questions the caller may see. Page size, page number
        // and named sort are set here, before the state and answer filters below are added.
        NodeQueryPlanner<Question> planner = nodeManager.getQueryPlanner(Question.class).applyAclProtection().fillMetaData()
                .pageSize(pageSize).pageNumber(page).namedSort(sort);
        if (unansweredExcludeClosed != null && unansweredExcludeClosed.value()) {
            planner.excludeState(NodeState.Builtin.CLOSED);
        }

        // With unansweredAsNotMarked true the planner's unmarked filter is used. When it is false
        // or unset, questions that have any Answer child are excluded instead.
        if (unansweredAsNotMarked.value() != null && unansweredAsNotMarked.value()) {
            planner.unmarked();
        } else {
            planner.withoutChildrenOfType(Answer.class);
        }

        List<Question> questions = planner.execute();
        // The query used the raw sort string, but the pager reports that string only if Node
        // accepts it and otherwise shows the configured default sort.
        PaginatedList pager = new PaginatedList(questions, Node.isAcceptableSort(sort) ? sort : questionSort.value(),
                page, pageSize, planner.getCount(), Node.Sorts.values());
        
        // Every TriageDetails row is loaded, not only the rows for questions on this page, and it
        // is sent back under triage next to the paged questions.
        List<TriageDetails> triageDetailsList = directQueryManager.runSelect("select tr from TriageDetails tr fetch all properties");
        ret.put("questions", pager);
        ret.put("triage", triageDetailsList);
        return ret;
    }

    @RequestMapping(value = "/{question}/rest.json", method = RequestMethod.PUT)
    @PreAuthorize("isAuthenticated()")
    @ResponseBody
    public Object update(@PathVariable(value = "question") Question question, @RequestBody @Valid Object body) {

        SecurityChecker checker = chkFactory.create();
        if (!checker.hasRole(MANAGE_TRIAGE)) {
            throw new AccessDeniedException("denied");
        }
        // The lookup name details matches the @ModelDetails name on TriageDetails. A null result
        // means the question has no triage record yet, and one is created below.
        TriageDetails details = (TriageDetails)directQueryManager.getDetailsObject("details", question);
        // The body is read as a map of a JSON object, so it must arrive as an object. The two
        // flags decide whether owner and dueDateLabel are applied at all.
        Boolean dueDateChanged = (Boolean) ((LinkedHashMap) body).get("dueDateChanged");
        Boolean ownerChanged = (Boolean) ((LinkedHashMap) body).get("ownerChanged");
                
        String dueDateLabel = (String) ((LinkedHashMap) body).get("dueDateLabel");
        Object ownerObj = ((LinkedHashMap) body).get("owner");
        // owner may come as a user object, from which username is taken, or as a bare name string.
        // Any other shape leaves it null, so the stored owner is kept.
        String owner = null;
        if (ownerObj instanceof LinkedHashMap) {
            owner = (String) ((LinkedHashMap) ownerObj).get("username");

        } else if (ownerObj instanceof String) {
            owner = (String) ownerObj;
        }
        if (details == null) {
            details = new TriageDetails();
            details.setQuestion(question);
        }
        // The owner changes only when a name is given and ownerChanged is exactly true. The
        // trimmed name is looked up and the first user found is taken, none is a bad request.
        if (owner != null && Boolean.TRUE.equals(ownerChanged)) {            
            List<Authoritable> authoritables = authManager.getAuthoritablesByName(owner.trim());
            details.setOwner((User) authoritables.stream().filter(User.class::isInstance).findFirst()
                    .orElseThrow(() -> new ResponseStatusException(HttpStatus.BAD_REQUEST)));
            
        }
        // The label sets the date relative to now. 1 day and 1 week add 1 and 7 calendar days, and
        // the month options add calendar months, which Calendar clamps to the month's end, so 31
        // January plus 1 month gives the last day of February. never clears the date. A label
        // matching none of these leaves the old date in place but is still stored as the label.
        if (dueDateLabel != null && Boolean.TRUE.equals(dueDateChanged)) {
            Calendar cal = Calendar.getInstance();
            if (dueDateLabel.equalsIgnoreCase("now")) {
                details.setDueDate(new Date());
            } else if (dueDateLabel.equalsIgnoreCase("1 day")) {
                cal.add(Calendar.DATE, 1);
                details.setDueDate(cal.getTime());
            } else if (dueDateLabel.equalsIgnoreCase("1 week")) {
                cal.add(Calendar.DATE, 7);
                details.setDueDate(cal.getTime());
            } else if (dueDateLabel.equalsIgnoreCase("1 month")) {
                
                cal.add(Calendar.MONTH, 1);
                details.setDueDate(cal.getTime());
            } else if (dueDateLabel.equalsIgnoreCase("6 month")) {
                cal.add(Calendar.MONTH, 6);
                details.setDueDate(cal.getTime());
            } else if (dueDateLabel.equalsIgnoreCase("never")) {
                details.setDueDate(null);
            }
        
            details.setDueDateLabel(dueDateLabel);
        }
        // saveOrUpdate handles both a newly created record and a loaded one, and the saved entity
        // is returned as the response body.
        directQueryManager.saveOrUpdate(details);
        return details;                
    }
}
