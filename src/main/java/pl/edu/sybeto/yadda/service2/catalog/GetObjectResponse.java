package pl.edu.sybeto.yadda.service2.catalog;

import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.GenericResponse;

/**
 * The object asked for, or null when it is not stored or deleted.
 */
public class GetObjectResponse<T> extends GenericResponse {

    private static final long serialVersionUID = 1L;

    private CatalogObject<T> object;

    public GetObjectResponse(CatalogObject<T> object) {
        this.object = object;
    }

    public CatalogObject<T> getObject() {
        return object;
    }
}
