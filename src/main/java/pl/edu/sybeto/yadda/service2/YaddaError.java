package pl.edu.sybeto.yadda.service2;

import java.io.Serializable;

/**
 * An error reported inside a response: a code, a message and, when one was caught, its exception.
 */
public class YaddaError implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String mssg;
    private Exception exception;

    /**
     * An error with only a message.
     */
    public YaddaError(String mssg) {
        this(null, mssg, null);
    }

    public YaddaError(String code, String mssg) {
        this(code, mssg, null);
    }

    public YaddaError(String code, String mssg, Exception exception) {
        this.code = code;
        this.mssg = mssg;
        this.exception = exception;
    }

    public String getMssg() {
        return mssg;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return (code == null ? "" : code + ": ") + mssg;
    }
}
