package pl.edu.sybeto.yadda.service2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of all service requests. Header fields carry data that travels beside the request itself,
 * such as security objects.
 */
public class GenericRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, Serializable> headerFields = new HashMap<String, Serializable>();

    public GenericRequest() {
    }

    public Map<String, Serializable> getHeaderFields() {
        return headerFields;
    }

    /**
     * Copies the given fields into this request's headers. A null map adds nothing.
     */
    public void addHeaders(Map<String, Serializable> headers) {
        if (headers != null) {
            headerFields.putAll(headers);
        }
    }
}
