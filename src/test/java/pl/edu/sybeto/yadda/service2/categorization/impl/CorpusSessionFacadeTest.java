/*
 * Checks that CorpusSessionFacade.deleteCategoryLanguage sends a DropCategoryLanguageRequest
 * carrying the category, the language and the facade's session id, and turns an error in the
 * response into a ServiceException.
 */
package pl.edu.sybeto.yadda.service2.categorization.impl;

import static org.junit.Assert.*;

import org.junit.Test;

import pl.edu.sybeto.yadda.service2.GenericResponse;
import pl.edu.sybeto.yadda.service2.YaddaError;
import pl.edu.sybeto.yadda.service2.categorization.DropCategoryLanguageRequest;
import pl.edu.sybeto.yadda.service2.categorization.ICategorizationService;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service2.session.ISessionAwareService;

public class CorpusSessionFacadeTest {

    /**
     * Joining both interfaces lets a lambda stand for the service, so together they leave a single
     * abstract method, the one the facade calls.
     */
    interface Service extends ICategorizationService, ISessionAwareService {
    }

    @Test
    public void deleteCategoryLanguageDropsInTheSession() throws ServiceException {
        // The array cell lets the lambda hand the request out.
        DropCategoryLanguageRequest[] sent = new DropCategoryLanguageRequest[1];
        Service service = request -> {
            sent[0] = request;
            return new GenericResponse();
        };
        new CorpusSessionFacade(service, "session1").deleteCategoryLanguage("math", "en");
        DropCategoryLanguageRequest request = sent[0];
        assertEquals("math", request.getCategory());
        assertEquals("en", request.getLanguage());
        assertEquals("session1", request.getSessionId());
    }

    @Test
    public void errorInResponseIsThrown() {
        Service service = request -> new GenericResponse(new YaddaError("E1", "no such category"));
        try {
            new CorpusSessionFacade(service, "session1").deleteCategoryLanguage("math", "en");
            fail();
        } catch (ServiceException e) {
            // The message joins the error code and text with a colon and a space.
            assertEquals("E1: no such category", e.getMessage());
        }
    }
}
