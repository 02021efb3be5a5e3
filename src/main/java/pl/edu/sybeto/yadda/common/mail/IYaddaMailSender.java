package pl.edu.sybeto.yadda.common.mail;

import java.util.Map;

/**
 * Sends a message built from a subject and a content template, filled from the given context.
 */
public interface IYaddaMailSender {

    void sendMessage(String recipient, String subjectTemplateLocation, String contentTemplateLocation,
            Map<String, Object> context);
}
