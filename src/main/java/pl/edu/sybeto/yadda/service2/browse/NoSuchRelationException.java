package pl.edu.sybeto.yadda.service2.browse;

/**
 * The relation named in a query does not exist.
 */
public class NoSuchRelationException extends Exception {

    private static final long serialVersionUID = 1L;
}
