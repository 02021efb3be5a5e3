package pl.edu.sybeto.yadda.service2.audit;

public interface IAuditServiceFacade {

    /**
     * Registers the start of an event and returns the id its results are registered under.
     */
    String registerEvent(Event event);

    /**
     * @param isLast true for the event's last result, after which its id is no longer known.
     */
    void registerEventResult(String eventId, EventResult result, boolean isLast);
}
