/*
 * Answer of one storage operation; it adds nothing beyond the error passed to the generic
 * response.
 */
package pl.edu.sybeto.yadda.service2.storage;

import pl.edu.sybeto.yadda.service2.GenericResponse;
import pl.edu.sybeto.yadda.service2.YaddaError;

public class StorageExecuteResponse extends GenericResponse {

    private static final long serialVersionUID = 1L;

    public StorageExecuteResponse(YaddaError error) {
        super(error);
    }
}
