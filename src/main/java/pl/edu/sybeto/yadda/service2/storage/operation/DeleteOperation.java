/*
 * Storage operation naming the archive object to delete by id, applied alone through
 * StorageExecuteRequest or inside a StorageBatchRequest.
 */
package pl.edu.sybeto.yadda.service2.storage.operation;

import pl.edu.sybeto.yadda.service2.YaddaObjectID;

/**
 * Marks the object with the id deleted.
 */
public class DeleteOperation extends StorageOperation {

    private static final long serialVersionUID = 1L;

    private YaddaObjectID id;

    public DeleteOperation(YaddaObjectID id) {
        this.id = id;
    }

    public YaddaObjectID getId() {
        return id;
    }
}
