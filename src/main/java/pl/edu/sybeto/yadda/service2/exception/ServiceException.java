/*
 * Checked base exception of the repository services, subclassed by NotFoundException; built with a
 * message and an optional cause.
 */
package pl.edu.sybeto.yadda.service2.exception;

/**
 * A failure of a repository service.
 */
public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
