/*
 * Audit facade that records nothing: every event gets the same fixed id and results are ignored.
 */
package pl.edu.sybeto.yadda.service2.audit;

public class DummyAuditFacade implements IAuditServiceFacade{

    @Override
    public String registerEvent(Event event) {        
        return "dummy";
    }

    @Override
    public void registerEventResult(String eventId, EventResult result, boolean isLast) {               
    }


}
