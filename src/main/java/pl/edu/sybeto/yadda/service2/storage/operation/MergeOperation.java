package pl.edu.sybeto.yadda.service2.storage.operation;

import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service3.ArchiveObjectFacade;

/**
 * Replaces the tags of the stored object with the id by the object's tags, and adds the object's
 * parts over the stored ones.
 */
public class MergeOperation extends StorageOperation {

    private static final long serialVersionUID = 1L;

    private YaddaObjectID id;
    private ArchiveObjectFacade object;

    public MergeOperation(YaddaObjectID id, ArchiveObjectFacade object) {
        this.id = id;
        this.object = object;
    }

    public YaddaObjectID getId() {
        return id;
    }

    public ArchiveObjectFacade getObject() {
        return object;
    }
}
