/*
 * Audit service backed by SLF4J logging: registerEvent writes one info line per event to a logger
 * named after the event's service. The result, start, feature and version calls log nothing and
 * only return fresh responses, so only registerEvent leaves an audit trail here.
 */
package pl.edu.sybeto.yadda.service2.audit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.yadda.service2.GenericRequest;
import pl.edu.sybeto.yadda.service2.GenericResponse;
import pl.edu.sybeto.yadda.service2.GetFeaturesRequest;
import pl.edu.sybeto.yadda.service2.GetFeaturesResponse;
import pl.edu.sybeto.yadda.service2.GetVersionResponse;
import pl.edu.sybeto.yadda.service2.VersionHelper;

public class LogBasedAuditService implements IAuditService {
    public GenericResponse registerEvent(EventRequest req) {
        Event event = req.getEvent();
        // Each service gets its own logger, e.g. service id "catalog" gives "audit.catalog", so
        // log configuration can route or silence each service's audit separately.
        String loggerName = "audit." + event.getServiceId();
        // Line format is sessionId;operation;arguments; with a trailing separator, each part
        // turned to text by string concatenation.
        String formattedAuditMessage = event.getSessionId() + ";" +
                event.getOperation() + ";" + event.getArguments() + ";";
        Logger logger = LoggerFactory.getLogger(loggerName);
        logger.info(formattedAuditMessage);
        return new GenericResponse();
    }

    @Override
    public GenericResponse registerEventResult(EventResultRequest req) {
        return new GenericResponse();
    }

    @Override
    public EventStartResponse registerEventStart(EventStartRequest req) {
        return new EventStartResponse();
    }

    public GetFeaturesResponse getFeatures(GetFeaturesRequest req) {
        return new GetFeaturesResponse();
    }

    public GetVersionResponse getVersionResponse(GenericRequest request) {
        return new GetVersionResponse(VersionHelper.currentAPIVersion());
    }

}
