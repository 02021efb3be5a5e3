package pl.edu.sybeto.yadda.audit.query;

/**
 * Searches audit events. Handed in by the caller.
 */
public interface IAuditSearch {

    Iterable<QueryResult> queryEvents(AuditEventsQuery query);
}
