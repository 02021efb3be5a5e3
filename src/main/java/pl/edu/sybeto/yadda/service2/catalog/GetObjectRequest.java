package pl.edu.sybeto.yadda.service2.catalog;

import pl.edu.sybeto.yadda.service2.GenericRequest;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;

/**
 * Asks for the object with the given (plain catalog) id with all its parts.
 */
public class GetObjectRequest extends GenericRequest {

    private static final long serialVersionUID = 1L;

    private YaddaObjectID id;

    public GetObjectRequest(YaddaObjectID id) {
        this.id = id;
    }

    public YaddaObjectID getId() {
        return id;
    }
}
