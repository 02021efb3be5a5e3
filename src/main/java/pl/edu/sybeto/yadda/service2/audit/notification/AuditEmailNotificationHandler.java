/*
 * Sends one email per audit event that the configured filter accepts. shouldNotify leaves the
 * decision entirely to the filter. notify passes the recipient, both template locations and a
 * context holding the event to the mail sender. Every collaborator and string arrives through a
 * setter, so all must be set before either method is called.
 */
package pl.edu.sybeto.yadda.service2.audit.notification;

import java.util.HashMap;
import java.util.Map;

import pl.edu.sybeto.yadda.audit.AuditEvent;
import pl.edu.sybeto.yadda.common.mail.IYaddaMailSender;
import pl.edu.sybeto.yadda.service2.audit.IEventFilter;

/**
 * An {@link INotificationHandler} implementation sending an email when an
 * audit event is recorded. It selects events using an {@link IEventFilter}.
 * 
 * @see IEventFilter
 */
public class AuditEmailNotificationHandler implements INotificationHandler {

    IYaddaMailSender yaddaMailSender;
	
	String subjectTemplateLocation;
	String contentTemplateLocation;
	String recipient;
	
	IEventFilter filter;
	
	@Override
	public boolean shouldNotify(AuditEvent event) {
		return filter.shouldNotify(event);
	}

	@Override
	public void notify(AuditEvent event) {
		// Templates see the audit event under the key "event", and each call builds a fresh map so
		// calls share no state.
		Map<String, Object> context = new HashMap<String, Object>();
		context.put("event", event);
		yaddaMailSender.sendMessage(
				recipient, 
				subjectTemplateLocation, 
				contentTemplateLocation, 
				context);
	}

	public void setYaddaMailSender(IYaddaMailSender yaddaMailSender) {
		this.yaddaMailSender = yaddaMailSender;
	}

	public void setSubjectTemplateLocation(String subjectTemplateLocation) {
		this.subjectTemplateLocation = subjectTemplateLocation;
	}

	public void setContentTemplateLocation(String contentTemplateLocation) {
		this.contentTemplateLocation = contentTemplateLocation;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setFilter(IEventFilter filter) {
		this.filter = filter;
	}

}
