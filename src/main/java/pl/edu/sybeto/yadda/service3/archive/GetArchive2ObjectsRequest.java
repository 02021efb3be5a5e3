package pl.edu.sybeto.yadda.service3.archive;

import pl.edu.sybeto.yadda.service2.GenericRequest;

/**
 * Asks for the objects stored at a path.
 */
public class GetArchive2ObjectsRequest extends GenericRequest {

    private static final long serialVersionUID = 1L;

    private String path;

    public GetArchive2ObjectsRequest(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
