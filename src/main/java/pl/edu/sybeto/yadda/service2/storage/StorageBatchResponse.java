package pl.edu.sybeto.yadda.service2.storage;

import pl.edu.sybeto.yadda.service2.GenericResponse;
import pl.edu.sybeto.yadda.service2.YaddaError;

/**
 * One response per operation, in request order, and an error when the batch as a whole failed.
 */
public class StorageBatchResponse extends GenericResponse {

    private static final long serialVersionUID = 1L;

    private StorageExecuteResponse[] responses;

    public StorageBatchResponse(StorageExecuteResponse[] responses, YaddaError error) {
        super(error);
        this.responses = responses;
    }

    public StorageExecuteResponse[] getResponses() {
        return responses;
    }
}
