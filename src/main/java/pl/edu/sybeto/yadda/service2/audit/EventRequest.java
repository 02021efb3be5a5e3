/*
 * Wraps one Event as a request; the event is fixed at construction and may be null.
 */
package pl.edu.sybeto.yadda.service2.audit;

import pl.edu.sybeto.yadda.service2.GenericRequest;

public class EventRequest extends GenericRequest {

    private static final long serialVersionUID = 1L;

    private Event event;

    public EventRequest(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }
}
