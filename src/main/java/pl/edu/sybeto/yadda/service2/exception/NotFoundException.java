package pl.edu.sybeto.yadda.service2.exception;

/**
 * The requested object is not in the repository.
 */
public class NotFoundException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public NotFoundException(String message) {
        super(message);
    }
}
