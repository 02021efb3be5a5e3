package pl.edu.sybeto.yadda.service3.archive;

import pl.edu.sybeto.yadda.service2.GenericResponse;
import pl.edu.sybeto.yadda.service3.ArchiveObjectFacade;

/**
 * The object found, or none; no result and no error means the object was not found.
 */
public class GetArchive2ObjectResponse extends GenericResponse {

    private static final long serialVersionUID = 1L;

    private ArchiveObjectFacade result;

    public GetArchive2ObjectResponse() {
    }

    public GetArchive2ObjectResponse(ArchiveObjectFacade result) {
        this.result = result;
    }

    public ArchiveObjectFacade getResult() {
        return result;
    }
}
