/*
 * Builds save and merge storage operations and sends batches of them to an IStorage2 service. Both
 * builders first pass the object through readParts, which replaces each part's stream with its
 * bytes in the same object. The built operation therefore does not depend on the caller's streams.
 * batch sends the operations as one request, then checks the batch response and each operation's
 * response.
 */
package pl.edu.sybeto.yadda.service3.storage.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.yadda.service2.ArchiveContentPartFacade;
import pl.edu.sybeto.yadda.service2.ServiceUtils;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service2.storage.IStorage;
import pl.edu.sybeto.yadda.service2.storage.StorageBatchRequest;
import pl.edu.sybeto.yadda.service2.storage.StorageBatchResponse;
import pl.edu.sybeto.yadda.service2.storage.StorageExecuteResponse;
import pl.edu.sybeto.yadda.service2.storage.operation.MergeOperation;
import pl.edu.sybeto.yadda.service2.storage.operation.SaveOperation;
import pl.edu.sybeto.yadda.service2.storage.operation.StorageOperation;
import pl.edu.sybeto.yadda.service3.ArchiveObjectFacade;
import pl.edu.sybeto.yadda.service3.storage.IStorage2;
import pl.edu.sybeto.yadda.service3.storage.IStorageFacade2;
import pl.edu.sybeto.yadda.service3.storage.operation.SavePolicy;

/**
 * {@link IStorageFacade2} over an {@link IStorage2} service.
 */
public class StorageFacade2 implements IStorageFacade2 {

    /**
     * Must be set through setService before batch is called; the builders do not use it.
     */
    private IStorage2 service;

    public StorageFacade2() {
    }

    public void setService(IStorage2 service) {
        this.service = service;
    }

    @Override
    public StorageOperation buildSaveOperation(String path, ArchiveObjectFacade object, ArchiveContentPartFacade[] extraParts, String[] droppedPartTypes) throws ServiceException {
        // This four-argument form always saves with UPDATE_IF_EXISTS, which creates the object or
        // overwrites the one at the path.
        return buildSaveOperation(path, object, extraParts, droppedPartTypes, SavePolicy.UPDATE_IF_EXISTS);
    }

    @Override
    public StorageOperation buildSaveOperation(String path, ArchiveObjectFacade object, ArchiveContentPartFacade[] extraParts, String[] droppedPartTypes, SavePolicy policy) throws ServiceException {
        return new SaveOperation(path, readParts(object), policy);
    }

    @Override
    public StorageOperation buildMergeOperation(ArchiveObjectFacade object, YaddaObjectID id) throws ServiceException {
        return new MergeOperation(id, readParts(object));
    }

    /**
     * Reads each part's data into bytes, so that the operation holds no live stream and gives the
     * same content on every read.
     */
    private static ArchiveObjectFacade readParts(ArchiveObjectFacade object) throws ServiceException {
        // getParts returns a new list, so replacing parts inside the loop does not disturb the
        // iteration; putting a part again under the same type keeps its place in the LinkedHashMap
        // order.
        for (ArchiveContentPartFacade part : object.getParts()) {
            InputStream in = part.getData();
            // Parts without a stream stay as they are; an IOException stops at that part, and the
            // parts before it are already converted.
            if (in != null) {
                try {
                    object.addPart(new ArchiveContentPartFacade(part.getId(), part.getType(), part.getMime(), IOUtils.toByteArray(in)));
                } catch (IOException e) {
                    throw new ServiceException("Cannot read part " + part.getType(), e);
                }
            }
        }
        // The same instance is returned after the changes, so the caller's object also holds the
        // byte-backed parts.
        return object;
    }

    @Override
    public void batch(List<StorageOperation> operations, IStorage.EXECUTION_MODE mode) throws ServiceException {
        StorageBatchRequest request = new StorageBatchRequest();
        request.setMode(mode);
        // List order becomes array order, and that array order is the order in which the storage
        // runs the operations.
        request.setOperations(operations.toArray(new StorageOperation[operations.size()]));
        StorageBatchResponse response = service.batch(request);
        // An error on the batch as a whole is checked first, before any response of a single
        // operation is examined.
        ServiceUtils.checkException(response);
        // In SEQUENTIAL mode the batch succeeds while operations may fail; the first failure is
        // reported, after the others have run.
        for (StorageExecuteResponse operationResponse : response.getResponses()) {
            ServiceUtils.checkException(operationResponse);
        }
    }
}
