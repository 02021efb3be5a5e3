package pl.edu.sybeto.yadda.service2.categorization.impl;

import pl.edu.sybeto.yadda.service2.GenericResponse;
import pl.edu.sybeto.yadda.service2.ServiceUtils;
import pl.edu.sybeto.yadda.service2.categorization.CorpusDocument;
import pl.edu.sybeto.yadda.service2.categorization.DropCategoryLanguageRequest;
import pl.edu.sybeto.yadda.service2.categorization.ICategorizationService;
import pl.edu.sybeto.yadda.service2.categorization.ICorpusSessionFacade;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service2.session.ISessionAwareService;
import pl.edu.sybeto.yadda.service2.session.SessionFacade;

/**
 * A session-aware corpus facade based on a {@link ICategorizationService},
 * interpreting operations result returning a {@link CorpusDocument} instance
 * as a document detail {@link CorpusDocument} instances.
 * 
 * @see ICorpusSessionFacade
 */
public class CorpusSessionFacade extends SessionFacade<CorpusDocument> implements
		ICorpusSessionFacade {

	private ICategorizationService categorizationService;
	
    /**
     * Constructs the facade from given session-aware categorization service
     * and session id of the session it is operating in.
     * 
     * @param service The service to use be the facade to perfrom the operations.
     * @param sessionId The id of session in which this facade is operating.
     */
	public CorpusSessionFacade(ICategorizationService service, String sessionId) {
		// The service must also implement ISessionAwareService, or construction fails with a
		// ClassCastException.
		super((ISessionAwareService) service, sessionId);
		// Kept under its own type so that categorization calls such as drop need no cast.
		this.categorizationService = service;
	}

	
	/**
	 *  Deletes chosen category language in document. 
	 *  
	 *  @param category
	 *  			category in which deletion is made
	 *  @param language
	 *  			language of deleted document	 
	 */
	public void deleteCategoryLanguage(String category, String language) throws ServiceException {
		DropCategoryLanguageRequest request = new DropCategoryLanguageRequest();
		request.setCategory(category);
		request.setLanguage(language);
		// Uses the superclass's session id, so the drop runs inside this facade's session.
		request.setSessionId(super.id);
		GenericResponse response = categorizationService.drop(request);
		// The response is checked here because a failure can come back inside it rather than being
		// thrown by drop.
		ServiceUtils.checkException(response);
	}
	
}
