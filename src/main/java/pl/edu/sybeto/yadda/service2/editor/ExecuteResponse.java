/*
 * Answer of one editor operation, holding only the error passed to the generic response.
 */
package pl.edu.sybeto.yadda.service2.editor;

import pl.edu.sybeto.yadda.service2.GenericResponse;
import pl.edu.sybeto.yadda.service2.YaddaError;

public class ExecuteResponse extends GenericResponse {

    private static final long serialVersionUID = 1L;

    public ExecuteResponse(YaddaError error) {
        super(error);
    }
}
