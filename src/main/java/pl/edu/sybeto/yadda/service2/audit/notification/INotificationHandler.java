package pl.edu.sybeto.yadda.service2.audit.notification;

import pl.edu.sybeto.yadda.audit.AuditEvent;

/**
 * Notifies of recorded audit events.
 */
public interface INotificationHandler {

    boolean shouldNotify(AuditEvent event);

    void notify(AuditEvent event);
}
