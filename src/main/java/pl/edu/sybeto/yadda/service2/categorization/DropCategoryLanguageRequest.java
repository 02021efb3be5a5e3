/*
 * Bean-style request for ICategorizationService.drop, filled through setters because it has no
 * constructor with arguments; category, language and session id all start null.
 */
package pl.edu.sybeto.yadda.service2.categorization;

import pl.edu.sybeto.yadda.service2.GenericRequest;

/**
 * Asks to drop a language from a category, inside the given session.
 */
public class DropCategoryLanguageRequest extends GenericRequest {

    private static final long serialVersionUID = 1L;

    private String category;
    private String language;
    /**
     * Id of the session the drop belongs to; it stays null unless setSessionId is called.
     */
    private String sessionId;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
