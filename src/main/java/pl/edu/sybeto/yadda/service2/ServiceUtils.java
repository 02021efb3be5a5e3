package pl.edu.sybeto.yadda.service2;

import pl.edu.sybeto.yadda.service2.exception.ServiceException;

public class ServiceUtils {

    /**
     * Throws the error a response carries as a ServiceException, with the error's text as message
     * and its exception, if any, as cause.
     */
    public static void checkException(GenericResponse response) throws ServiceException {
        YaddaError error = response.getError();
        if (error != null) {
            throw new ServiceException(error.toString(), error.getException());
        }
    }
}
