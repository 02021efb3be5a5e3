package pl.edu.sybeto.yadda.service3.storage;

import java.util.List;

import pl.edu.sybeto.yadda.service2.ArchiveContentPartFacade;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service2.storage.IStorage;
import pl.edu.sybeto.yadda.service2.storage.operation.StorageOperation;
import pl.edu.sybeto.yadda.service3.ArchiveObjectFacade;
import pl.edu.sybeto.yadda.service3.storage.operation.SavePolicy;

/**
 * Builds storage operations and sends them to an {@link IStorage2}.
 */
public interface IStorageFacade2 {

    /**
     * Builds a save of the object at the path with {@link SavePolicy#UPDATE_IF_EXISTS}. The parts'
     * data are read now, so the given streams may be closed before the batch runs.
     *
     * @param extraParts not used; callers pass null
     * @param droppedPartTypes not used; callers pass null
     */
    StorageOperation buildSaveOperation(String path, ArchiveObjectFacade object, ArchiveContentPartFacade[] extraParts, String[] droppedPartTypes) throws ServiceException;

    StorageOperation buildSaveOperation(String path, ArchiveObjectFacade object, ArchiveContentPartFacade[] extraParts, String[] droppedPartTypes, SavePolicy policy) throws ServiceException;

    /**
     * Builds an operation that merges the object's tags and parts into the stored object with the
     * given id.
     */
    StorageOperation buildMergeOperation(ArchiveObjectFacade object, YaddaObjectID id) throws ServiceException;

    /**
     * Runs the operations in list order in the given mode.
     *
     * @throws ServiceException when the storage reports an error
     */
    void batch(List<StorageOperation> operations, IStorage.EXECUTION_MODE mode) throws ServiceException;
}
