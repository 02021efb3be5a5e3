/*
 * Request to apply one storage operation, such as a save, merge or delete; several operations go
 * in a StorageBatchRequest with an execution mode.
 */
package pl.edu.sybeto.yadda.service2.storage;

import pl.edu.sybeto.yadda.service2.GenericRequest;
import pl.edu.sybeto.yadda.service2.storage.operation.StorageOperation;

public class StorageExecuteRequest extends GenericRequest {

    private static final long serialVersionUID = 1L;

    private StorageOperation operation;

    public StorageExecuteRequest(StorageOperation operation) {
        this.operation = operation;
    }

    public StorageOperation getOperation() {
        return operation;
    }
}
