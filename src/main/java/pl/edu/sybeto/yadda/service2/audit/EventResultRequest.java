package pl.edu.sybeto.yadda.service2.audit;

import pl.edu.sybeto.yadda.service2.GenericRequest;

/**
 * A result of the started event with the given id, run by the given node and service.
 */
public class EventResultRequest extends GenericRequest {

    private static final long serialVersionUID = 1L;

    private String nodeId;
    private String serviceId;
    private long eventId;
    private EventResult result;

    public EventResultRequest(String nodeId, String serviceId, long eventId, EventResult result) {
        this.nodeId = nodeId;
        this.serviceId = serviceId;
        this.eventId = eventId;
        this.result = result;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public long getEventId() {
        return eventId;
    }

    public EventResult getResult() {
        return result;
    }
}
