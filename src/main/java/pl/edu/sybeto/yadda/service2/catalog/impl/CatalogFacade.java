package pl.edu.sybeto.yadda.service2.catalog.impl;

import java.io.Serializable;
import java.util.Map;

import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.catalog.CatalogException;
import pl.edu.sybeto.yadda.service2.catalog.GetPartRequest;
import pl.edu.sybeto.yadda.service2.catalog.GetPartResponse;
import pl.edu.sybeto.yadda.service2.catalog.ICatalog;

/**
 * Client-side helper over an {@link ICatalog} that turns error responses into exceptions.
 */
public class CatalogFacade<T> {

    private final ICatalog<T> catalog;

    public CatalogFacade(ICatalog<T> catalog) {
        this.catalog = catalog;
    }

    /**
     * @param headerFields added to the request's headers; may be null
     * @return the part, or null when the object lacks it
     */
    public CatalogObjectPart<T> getPart(YaddaObjectID id, String partType, Map<String, Serializable> headerFields) throws CatalogException {
        GetPartRequest request = new GetPartRequest(id, partType);
        request.addHeaders(headerFields);
        GetPartResponse<T> response = catalog.getPart(request);
        if (!response.isOK()) {
            throw new CatalogException(response.getError().toString(), response.getError().getException());
        }
        return response.getPart();
    }
}
