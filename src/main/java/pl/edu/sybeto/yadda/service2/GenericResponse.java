package pl.edu.sybeto.yadda.service2;

import java.io.Serializable;

/**
 * Base of all service responses. A response with an error is not OK.
 */
public class GenericResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private YaddaError error;

    public GenericResponse() {
    }

    public GenericResponse(YaddaError error) {
        this.error = error;
    }

    public YaddaError getError() {
        return error;
    }

    public void setError(YaddaError error) {
        this.error = error;
    }

    public boolean isOK() {
        return error == null;
    }
}
