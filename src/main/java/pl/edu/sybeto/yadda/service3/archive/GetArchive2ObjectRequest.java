package pl.edu.sybeto.yadda.service3.archive;

import pl.edu.sybeto.yadda.service2.GenericRequest;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;

/**
 * Asks for one object by id with the given part types; null part types ask for all parts.
 */
public class GetArchive2ObjectRequest extends GenericRequest {

    private static final long serialVersionUID = 1L;

    private YaddaObjectID id;
    private String[] partTypes;
    private boolean throwExceptionIfNotExists;

    public GetArchive2ObjectRequest(YaddaObjectID id, String[] partTypes, boolean throwExceptionIfNotExists) {
        this.id = id;
        this.partTypes = partTypes;
        this.throwExceptionIfNotExists = throwExceptionIfNotExists;
    }

    public YaddaObjectID getId() {
        return id;
    }

    public String[] getPartTypes() {
        return partTypes;
    }

    public boolean isThrowExceptionIfNotExists() {
        return throwExceptionIfNotExists;
    }

    /**
     * With false, a missing object is answered with neither a result nor an error.
     */
    public void setThrowExceptionIfNotExists(boolean throwExceptionIfNotExists) {
        this.throwExceptionIfNotExists = throwExceptionIfNotExists;
    }
}
