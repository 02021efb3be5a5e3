/*
 * Carries only an error, and when built with null it reports isOK as true.
 */
package pl.edu.sybeto.yadda.service2.archive;

import pl.edu.sybeto.yadda.service2.GenericResponse;
import pl.edu.sybeto.yadda.service2.YaddaError;

public class RetrieveResponse extends GenericResponse {

    private static final long serialVersionUID = 1L;

    public RetrieveResponse(YaddaError error) {
        super(error);
    }
}
