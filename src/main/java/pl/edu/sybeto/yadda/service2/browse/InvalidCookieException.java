package pl.edu.sybeto.yadda.service2.browse;

/**
 * A cookie handed to the browse service is no longer valid.
 */
public class InvalidCookieException extends Exception {

    private static final long serialVersionUID = 1L;
}
