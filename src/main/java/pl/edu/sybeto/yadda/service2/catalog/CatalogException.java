package pl.edu.sybeto.yadda.service2.catalog;

/**
 * A catalog call answered with an error.
 */
public class CatalogException extends Exception {

    private static final long serialVersionUID = 1L;

    public CatalogException(String message, Throwable cause) {
        super(message, cause);
    }
}
