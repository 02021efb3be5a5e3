/*
 * Storage operation carrying an archive object together with its target path and save policy, all
 * fixed at construction and sent in a StorageExecuteRequest or StorageBatchRequest.
 */
package pl.edu.sybeto.yadda.service2.storage.operation;

import pl.edu.sybeto.yadda.service3.ArchiveObjectFacade;
import pl.edu.sybeto.yadda.service3.storage.operation.SavePolicy;

/**
 * Stores the object, with its parts, at the path under the policy.
 */
public class SaveOperation extends StorageOperation {

    private static final long serialVersionUID = 1L;

    private String path;
    private ArchiveObjectFacade object;
    /**
     * Passed through unchanged; this class never reads it.
     */
    private SavePolicy policy;

    public SaveOperation(String path, ArchiveObjectFacade object, SavePolicy policy) {
        this.path = path;
        this.object = object;
        this.policy = policy;
    }

    public String getPath() {
        return path;
    }

    public ArchiveObjectFacade getObject() {
        return object;
    }

    public SavePolicy getPolicy() {
        return policy;
    }
}
