/*
 * Exercises SimpleAuditFacade over a recording IAuditService, the LogBasedAuditService,
 * DummyAuditFacade and SimpleBrowseAuditSource. The facade must send one start request per event,
 * then result requests under the same event id, and forget the event once a result marked last has
 * been sent, even if sending it failed; later results for that id, or for one never started, are
 * refused with IllegalStateException before anything is sent.
 */
package pl.edu.sybeto.yadda.service2.audit;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import pl.edu.sybeto.yadda.service2.GenericRequest;
import pl.edu.sybeto.yadda.service2.GenericResponse;
import pl.edu.sybeto.yadda.service2.GetFeaturesRequest;
import pl.edu.sybeto.yadda.service2.VersionHelper;

public class AuditTest {

    private final Event event = new Event("node1", "svc1", "s1", "op", "a,b");
    private final EventResult result = new EventResult();

    /**
     * Keeps every request in order, recording it before failing when failResults is set, so a
     * failed send still shows in sent.
     */
    static class RecordingService implements IAuditService {
        List<Object> sent = new ArrayList<Object>();
        boolean failResults;

        public EventStartResponse registerEventStart(EventStartRequest req) {
            sent.add(req);
            return new EventStartResponse();
        }

        public GenericResponse registerEventResult(EventResultRequest req) {
            sent.add(req);
            if (failResults) {
                throw new IllegalArgumentException("down");
            }
            return new GenericResponse();
        }
    }

    @Test
    public void facadeSendsStartThenResults() {
        RecordingService service = new RecordingService();
        SimpleAuditFacade facade = new SimpleAuditFacade(service);
        String id = facade.registerEvent(event);
        EventStartRequest start = (EventStartRequest) service.sent.get(0);
        // The string id handed back is the start request's event id.
        assertEquals(id, String.valueOf(start.getEventId()));
        assertSame(event, start.getEvent());

        // A result not marked last keeps the event open for the next one.
        facade.registerEventResult(id, result, false);
        facade.registerEventResult(id, result, true);
        // Index 2 is the second result request; its node and service ids come from the event.
        EventResultRequest last = (EventResultRequest) service.sent.get(2);
        assertEquals("node1", last.getNodeId());
        assertEquals("svc1", last.getServiceId());
        assertEquals(start.getEventId(), last.getEventId());
        assertSame(result, last.getResult());
    }

    @Test
    public void facadeForgetsAfterLastResultAndRejectsUnknownIds() {
        RecordingService service = new RecordingService();
        SimpleAuditFacade facade = new SimpleAuditFacade(service);
        assertRejected(facade, "123");
        String id = facade.registerEvent(event);
        facade.registerEventResult(id, result, true);
        assertRejected(facade, id);
        // Only the start and the one accepted result were sent; refused calls send nothing.
        assertEquals(2, service.sent.size());

        // a last result that fails to send still ends the event
        String failing = facade.registerEvent(event);
        service.failResults = true;
        try {
            facade.registerEventResult(failing, result, true);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertRejected(facade, failing);
    }

    private static void assertRejected(SimpleAuditFacade facade, String id) {
        try {
            facade.registerEventResult(id, new EventResult(), false);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Event with id " + id + " not started.", e.getMessage());
        }
    }

    @Test
    public void logServiceLogsEventsPerServiceAndAnswers() {
        LogBasedAuditService service = new LogBasedAuditService();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // The log output is captured by swapping System.err, and the finally restores it even if
        // registering throws.
        System.setErr(new PrintStream(log, true));
        GenericResponse response;
        try {
            response = service.registerEvent(new EventRequest(event));
        } finally {
            System.setErr(err);
        }
        assertTrue(response.isOK());
        // The logger is named after the event's service id, and the message holds the event's last
        // three fields, each followed by a semicolon.
        assertTrue(log.toString(), log.toString().contains("INFO audit.svc1 - s1;op;a,b;"));
        assertTrue(service.getFeatures(new GetFeaturesRequest()).isOK());
        assertEquals(VersionHelper.currentAPIVersion(), service.getVersionResponse(new GenericRequest()).getVersion());

        SimpleAuditFacade facade = new SimpleAuditFacade(service);
        // The same facade works over the log-based service: a start then a last result, with no
        // exception.
        facade.registerEventResult(facade.registerEvent(event), result, true);
    }

    @Test
    public void dummyFacadeAndBrowseSourceDoAsCommented() {
        DummyAuditFacade dummy = new DummyAuditFacade();
        assertEquals("dummy", dummy.registerEvent(event));
        // The dummy accepts a result for an id it never started, without throwing.
        dummy.registerEventResult("never started", result, false);

        String[] fields = { "title", "author" };
        SimpleBrowseAuditSource source = new SimpleBrowseAuditSource();
        // Both resolvers return the very array of fields they were given.
        assertSame(fields, source.resolveAuditedFieldsOfRelation("books", fields));
        assertSame(fields, source.resolveAuditedFieldsOfView("books", "byTitle", fields));
    }
}
