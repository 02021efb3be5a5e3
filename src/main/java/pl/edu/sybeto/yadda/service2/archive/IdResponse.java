/*
 * Carries an archive id string; the constructor sets no error, so the response is OK unless
 * setError is called.
 */
package pl.edu.sybeto.yadda.service2.archive;

import pl.edu.sybeto.yadda.service2.GenericResponse;

public class IdResponse extends GenericResponse {

    private static final long serialVersionUID = 1L;

    private String archiveId;

    public IdResponse(String archiveId) {
        this.archiveId = archiveId;
    }

    public String getArchiveId() {
        return archiveId;
    }
}
