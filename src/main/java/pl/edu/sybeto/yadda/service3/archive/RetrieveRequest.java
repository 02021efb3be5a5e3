/*
 * Carries only generic request fields; IArchive2.readChunk takes it.
 */
package pl.edu.sybeto.yadda.service3.archive;

import pl.edu.sybeto.yadda.service2.GenericRequest;

public class RetrieveRequest extends GenericRequest {

    private static final long serialVersionUID = 1L;
}
