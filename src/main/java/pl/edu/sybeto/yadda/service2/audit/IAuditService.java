/*
 * Records an event's start, then its results under the id the start request gave.
 */
package pl.edu.sybeto.yadda.service2.audit;

import pl.edu.sybeto.yadda.service2.GenericResponse;

public interface IAuditService {

    EventStartResponse registerEventStart(EventStartRequest req);

    GenericResponse registerEventResult(EventResultRequest req);
}
