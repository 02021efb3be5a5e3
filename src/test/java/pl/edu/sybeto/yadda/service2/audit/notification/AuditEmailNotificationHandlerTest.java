/*
 * Checks that AuditEmailNotificationHandler mails an event through its sender and asks a
 * SimpleEventFilter, whose fields are set directly, whether to notify. Each test gets a fresh
 * filter and handler, wired in the instance initializer, so filter settings do not carry over.
 */
package pl.edu.sybeto.yadda.service2.audit.notification;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import pl.edu.sybeto.yadda.audit.AuditEvent;

public class AuditEmailNotificationHandlerTest {

    private final SimpleEventFilter filter = new SimpleEventFilter();
    private final AuditEmailNotificationHandler handler = new AuditEmailNotificationHandler();

    {
        handler.setFilter(filter);
    }

    private static AuditEvent event(String... details) {
        // Every event has source web, operation delete and type warning; only the arguments vary.
        return new AuditEvent("web", "delete", "warning", Arrays.asList(details));
    }

    private static Set<String> set(String... values) {
        return new HashSet<String>(Arrays.asList(values));
    }

    @Test
    public void notifyMailsTheEvent() {
        final List<Object> sent = new ArrayList<Object>();
        handler.setYaddaMailSender((to, subject, content, context) ->
                sent.addAll(Arrays.asList(to, subject, content, context.get("event"))));
        handler.setRecipient("admin@example.org");
        handler.setSubjectTemplateLocation("subject.vm");
        handler.setContentTemplateLocation("content.vm");
        AuditEvent event = event("x");
        handler.notify(event);
        // The handler passes the recipient and the two template locations as given, and puts the
        // event in the context under "event".
        assertEquals(Arrays.asList("admin@example.org", "subject.vm", "content.vm", event), sent);
    }

    @Test
    public void filterChecksSourceOperationAndType() {
        // With no criteria set, every event passes.
        assertTrue(handler.shouldNotify(event()));
        filter.expectedSources = set("web", "api");
        filter.expectedOperations = set("delete");
        filter.expectedTypes = set("warning");
        assertTrue(handler.shouldNotify(event()));
        // An empty set rejects every event, unlike null, which drops that criterion.
        filter.expectedSources = set();
        assertFalse(handler.shouldNotify(event()));
        filter.expectedSources = set("api");
        assertFalse(handler.shouldNotify(event()));
        filter.expectedSources = null;
        filter.expectedOperations = set("save");
        assertFalse(handler.shouldNotify(event()));
        filter.expectedOperations = null;
        filter.expectedTypes = set("error");
        assertFalse(handler.shouldNotify(event()));
    }

    @Test
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void filterChecksArgumentsByPosition() {
        // Position 0 takes any value, position 1 must be x, and arguments past the array are not
        // checked; an event with no argument at a checked position fails.
        filter.expectedArgumentValues = new Set[] { null, set("x") };
        assertTrue(handler.shouldNotify(event("any", "x", "beyond")));
        assertFalse(handler.shouldNotify(event("any", "y")));
        assertFalse(handler.shouldNotify(event("x")));
    }
}
