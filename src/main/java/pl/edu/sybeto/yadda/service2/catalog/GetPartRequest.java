package pl.edu.sybeto.yadda.service2.catalog;

import pl.edu.sybeto.yadda.service2.GenericRequest;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;

/**
 * Asks for one part type of the object with the given (plain catalog) id.
 */
public class GetPartRequest extends GenericRequest {

    private static final long serialVersionUID = 1L;

    private YaddaObjectID object;
    private String type;

    public GetPartRequest(YaddaObjectID object, String type) {
        this.object = object;
        this.type = type;
    }

    public YaddaObjectID getObject() {
        return object;
    }

    public String getType() {
        return type;
    }
}
