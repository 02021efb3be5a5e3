package pl.edu.sybeto.yadda.service2.categorization;

import pl.edu.sybeto.yadda.service2.exception.ServiceException;

/**
 * Works on a categorization corpus inside one session.
 */
public interface ICorpusSessionFacade {

    void deleteCategoryLanguage(String category, String language) throws ServiceException;
}
