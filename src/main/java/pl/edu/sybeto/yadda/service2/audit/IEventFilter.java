package pl.edu.sybeto.yadda.service2.audit;

import pl.edu.sybeto.yadda.audit.AuditEvent;

/**
 * Selects the audit events that call for a notification.
 */
public interface IEventFilter {

    boolean shouldNotify(AuditEvent event);
}
