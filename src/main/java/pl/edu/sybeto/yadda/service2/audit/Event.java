/*
 * Holds one audited operation as five strings fixed at construction; its arguments are a single
 * string, not a list.
 */
package pl.edu.sybeto.yadda.service2.audit;

import java.io.Serializable;

/**
 * An audited operation: the node and service running it, the session it runs in, its name and
 * its arguments.
 */
public class Event implements Serializable {

    /**
     * Set explicitly, so serialized events keep one stream version rather than one computed from
     * the class.
     */
    private static final long serialVersionUID = 1L;

    private String nodeId;
    private String serviceId;
    private String sessionId;
    private String operation;
    private String arguments;

    /**
     * No field is checked, so any of them may be null as given.
     */
    public Event(String nodeId, String serviceId, String sessionId, String operation, String arguments) {
        this.nodeId = nodeId;
        this.serviceId = serviceId;
        this.sessionId = sessionId;
        this.operation = operation;
        this.arguments = arguments;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getOperation() {
        return operation;
    }

    public String getArguments() {
        return arguments;
    }
}
