/*
 * Bean-style request for a storage batch: an execution mode from IStorage and the storage
 * operations to apply, both set through setters.
 */
package pl.edu.sybeto.yadda.service2.storage;

import pl.edu.sybeto.yadda.service2.GenericRequest;
import pl.edu.sybeto.yadda.service2.storage.operation.StorageOperation;

public class StorageBatchRequest extends GenericRequest {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setMode is called; no default mode is chosen here.
     */
    private IStorage.EXECUTION_MODE mode;
    private StorageOperation[] operations;

    public IStorage.EXECUTION_MODE getMode() {
        return mode;
    }

    public void setMode(IStorage.EXECUTION_MODE mode) {
        this.mode = mode;
    }

    public StorageOperation[] getOperations() {
        return operations;
    }

    public void setOperations(StorageOperation[] operations) {
        this.operations = operations;
    }
}
