/*
 * Audit facade that gives each event a numeric id, reports its start to an IAuditService and keeps
 * the event in a concurrent map until a result flagged as last arrives. registerEvent must come
 * before registerEventResult for the same id, and a result for an unknown or already finished id
 * throws.
 */
package pl.edu.sybeto.yadda.service2.audit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SimpleAuditFacade implements IAuditServiceFacade {

    AtomicInteger counter = new AtomicInteger(0);
    
    protected IAuditService auditService;
    Map<String, Event> operationHistory = new ConcurrentHashMap<String, Event>();

    public SimpleAuditFacade(IAuditService auditService) {
        super();
        this.auditService = auditService;
    }

    @Override
    public String registerEvent(Event event) {
        // Id is the current milliseconds times 1000 plus the counter, e.g. time 1700 ms and
        // counter 5 give 1700005.
        long eventId = counter.incrementAndGet() + System.currentTimeMillis() * 1000;                
        auditService.registerEventStart(new EventStartRequest(eventId, event));
        operationHistory.put(String.valueOf(eventId), event);
        return String.valueOf(eventId);
    }

    @Override
    public void registerEventResult(String eventId, EventResult result, boolean isLast) {
        Event event = operationHistory.get(eventId);
        if (event == null) {
            throw new IllegalStateException("Event with id " + eventId + " not started.");
        }
        // The finally block removes the event after its last result even when the service call
        // throws, so finished events do not stay in the map.
        try {
            auditService.registerEventResult(new EventResultRequest(event.getNodeId(), event.getServiceId(), Long.parseLong(eventId), result));    
        } finally {
            if(isLast) {
                operationHistory.remove(eventId);    
            }
        }        
    }
}
