/*
 * Generic response wrapping one value of type T, such as the GroupedCount of
 * ICatalog.getRecordStats; the value is fixed at construction.
 */
package pl.edu.sybeto.yadda.service2.common;

import pl.edu.sybeto.yadda.service2.GenericResponse;

/**
 * A response carrying one object.
 */
public class ObjectResponse<T> extends GenericResponse {

    private static final long serialVersionUID = 1L;

    private T object;

    public ObjectResponse(T object) {
        this.object = object;
    }

    public T getObject() {
        return object;
    }
}
