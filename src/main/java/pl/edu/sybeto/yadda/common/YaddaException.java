package pl.edu.sybeto.yadda.common;

/**
 * A failure inside the repository tools, e.g. data that cannot be read.
 */
public class YaddaException extends Exception {

    private static final long serialVersionUID = 1L;
}
