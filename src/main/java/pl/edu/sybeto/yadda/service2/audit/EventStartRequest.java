package pl.edu.sybeto.yadda.service2.audit;

/**
 * Announces the start of an event under the id its results will carry.
 */
public class EventStartRequest extends EventRequest {

    private static final long serialVersionUID = 1L;

    private long eventId;

    public EventStartRequest(long eventId, Event event) {
        super(event);
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }
}
