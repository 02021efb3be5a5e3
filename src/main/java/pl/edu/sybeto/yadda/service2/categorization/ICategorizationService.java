package pl.edu.sybeto.yadda.service2.categorization;

import pl.edu.sybeto.yadda.service2.GenericResponse;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;

public interface ICategorizationService {

    /**
     * A failure may be thrown or come back as the response's error.
     */
    GenericResponse drop(DropCategoryLanguageRequest request) throws ServiceException;
}
