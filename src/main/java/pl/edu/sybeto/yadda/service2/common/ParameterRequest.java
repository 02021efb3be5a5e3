/*
 * Generic request wrapping one argument of type T, such as the statistics request of
 * ICatalog.getRecordStats; the argument is fixed at construction.
 */
package pl.edu.sybeto.yadda.service2.common;

import pl.edu.sybeto.yadda.service2.GenericRequest;

/**
 * A request carrying one parameter object.
 */
public class ParameterRequest<T> extends GenericRequest {

    private static final long serialVersionUID = 1L;

    private T parameter;

    public ParameterRequest(T parameter) {
        this.parameter = parameter;
    }

    public T getParameter() {
        return parameter;
    }
}
