package pl.edu.sybeto.yadda.service2.catalog;

import pl.edu.sybeto.yadda.service2.GenericRequest;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;

/**
 * Asks for the objects with the given archive ids, with all their parts. A null resumption token
 * starts a new listing over the ids; a token continues it and the ids are then ignored.
 */
public class ListPartsRequest extends GenericRequest {

    private static final long serialVersionUID = 1L;

    private YaddaObjectID[] ids;
    private String resumptionToken;

    public ListPartsRequest(YaddaObjectID[] ids, String resumptionToken) {
        this.ids = ids;
        this.resumptionToken = resumptionToken;
    }

    public YaddaObjectID[] getIds() {
        return ids;
    }

    public String getResumptionToken() {
        return resumptionToken;
    }
}
