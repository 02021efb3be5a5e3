/*
 * Carries out editor requests by turning each editor operation into a storage operation and
 * sending the result to an IStorage2 backend. A static map picks the transformer by the
 * operation's runtime class, and transformers may read the archive facade (tag) or build
 * operations through the storage facade (save, tag). batch converts every operation before
 * anything reaches storage, so a ServiceException in any conversion stops the whole batch and
 * nothing is sent. setArchiveService and setStorageService must both be called first, since the
 * facades get their backends only there.
 */
package pl.edu.sybeto.yadda.service3.editor.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.yadda.service2.GenericRequest;
import pl.edu.sybeto.yadda.service2.GetFeaturesRequest;
import pl.edu.sybeto.yadda.service2.GetFeaturesResponse;
import pl.edu.sybeto.yadda.service2.GetVersionResponse;
import pl.edu.sybeto.yadda.service2.VersionHelper;
import pl.edu.sybeto.yadda.service2.editor.BatchRequest;
import pl.edu.sybeto.yadda.service2.editor.BatchResponse;
import pl.edu.sybeto.yadda.service2.editor.DeleteOperation;
import pl.edu.sybeto.yadda.service2.editor.EditorOperation;
import pl.edu.sybeto.yadda.service2.editor.ExecuteRequest;
import pl.edu.sybeto.yadda.service2.editor.ExecuteResponse;
import pl.edu.sybeto.yadda.service2.editor.IEditor;
import pl.edu.sybeto.yadda.service2.editor.SaveOperation;
import pl.edu.sybeto.yadda.service2.editor.TagOperation;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service2.storage.StorageBatchRequest;
import pl.edu.sybeto.yadda.service2.storage.StorageBatchResponse;
import pl.edu.sybeto.yadda.service2.storage.StorageExecuteResponse;
import pl.edu.sybeto.yadda.service2.storage.operation.StorageOperation;
import pl.edu.sybeto.yadda.service3.IEditorToStorageTransformer;
import pl.edu.sybeto.yadda.service3.IIntegrationConstants;
import pl.edu.sybeto.yadda.service3.IntegrationHelper;
import pl.edu.sybeto.yadda.service3.archive.IArchive2;
import pl.edu.sybeto.yadda.service3.archive.IArchiveFacade2;
import pl.edu.sybeto.yadda.service3.archive.impl.ArchiveFacade2;
import pl.edu.sybeto.yadda.service3.storage.IStorage2;
import pl.edu.sybeto.yadda.service3.storage.IStorageFacade2;
import pl.edu.sybeto.yadda.service3.storage.impl.StorageFacade2;

/**
 * Implementation of the {@link IEditor} the interface which allows to
 * manipulate data objects. It is implemented using primitive operations defined
 * in {@link IStorage2} and ArchiveFacade2
 * 
 */
public class EditorService implements IEditor {
    private static final Logger log = LoggerFactory.getLogger(EditorService.class);

    /**
     * Definition of transformers which are used for transformation of a
     * specific {@link EditorOperation} implementation to one of operations from
     * {@link pl.edu.sybeto.yadda.service2.storage.operation} package and then are
     * executed using subject storage service {@link #storageService}.
     */
    private static final Map<Class<? extends EditorOperation>, IEditorToStorageTransformer> transformers = new HashMap<Class<? extends EditorOperation>, IEditorToStorageTransformer>();
    static {
            // Lookup goes by getClass() on a HashMap, so it matches only these exact classes; an
            // instance of a subclass finds no entry and gets null.
            transformers.put(TagOperation.class, new TagOperationTransformer());
            transformers.put(SaveOperation.class, new SaveOperationTransformer());
            transformers.put(DeleteOperation.class, new DeleteOperationTransformer());
    }

    /**
     * Null until setStorageService is called; batch and execute call it directly.
     */
    private IStorage2 storageService = null;
    private final StorageFacade2 storageFacade2 = new StorageFacade2();

    private IArchive2 archiveService = null;
    /**
     * Gets its backend only in setArchiveService; the tag transformer reads objects through it.
     */
    private final ArchiveFacade2 archiveFacade2 = new ArchiveFacade2();

    public void setArchiveService(IArchive2 archiveService) {
        // Sets the field and the facade together so both use one archive.
        this.archiveService = archiveService;
        this.archiveFacade2.setService(archiveService);
    }

    public void setStorageService(IStorage2 storageService) {
        // Sets the field and the facade together so operations built by the facade fit the storage
        // they are sent to.
        this.storageService = storageService;
        this.storageFacade2.setService(storageService);
    }

    private StorageBatchRequest transformToStorageBatchRequest(
        IArchiveFacade2 archiveFacade, IStorageFacade2 storageFacade, BatchRequest request)
        throws ServiceException {
        StorageBatchRequest storageRequest = new StorageBatchRequest();
        // Header fields and execution mode are carried over from the editor request to the storage
        // batch.
        storageRequest.addHeaders(request.getHeaderFields());
        
        storageRequest.setMode(IntegrationHelper.transformToExecutionMode(request.getMode()));
        List<StorageOperation> operations = new ArrayList<StorageOperation>();
        // Operations are converted in request order, and the array keeps that order for the
        // storage batch.
        for (EditorOperation operation : request.getOperations()) {
            IEditorToStorageTransformer transformer = transformers.get(operation.getClass());
            operations.add(IntegrationHelper.transformToStorageOperation(transformer, archiveFacade, storageFacade, operation));
        }
        storageRequest.setOperations(operations.toArray(new StorageOperation[operations.size()]));
        return storageRequest;
    }
 
    @Override
    public BatchResponse batch(BatchRequest request) {
        //all despatching is based on mapping type to IEditorToStorageTransformer, hence we need to make the conversion before

        StorageBatchRequest storageRequest = null;
        try {
            // The transformers are given this service's own facades, so they work on the backends
            // set through the setters.
            storageRequest = transformToStorageBatchRequest(archiveFacade2, storageFacade2, request);
        } catch (ServiceException e) {
            log.error("Creating storage operation", e);
            // Conversion errors are logged and rethrown unchecked, and no storage call is made.
            throw new RuntimeException(e);
        }

        // The whole converted batch is sent to storage in one call, and its response is converted
        // back to an editor response.
        final StorageBatchResponse response = storageService.batch(storageRequest);

        return IntegrationHelper.transformToBatchResponse(response);
    }

    @Override
    public ExecuteResponse execute(final ExecuteRequest request) {
        final EditorOperation operation = request.getOperation();

        // The transformer is chosen by exact class, as in batch.
        final IEditorToStorageTransformer transformer = transformers.get(operation.getClass());
        
        StorageExecuteResponse response = null;
        try {
            response = storageService.execute(IntegrationHelper.createStorageRequest(
                request.getHeaderFields(), IntegrationHelper.transformToStorageOperation(
                    transformer, archiveFacade2, storageFacade2, operation)));
        } catch (ServiceException e) {
            // Unlike batch, this path rethrows without logging.
            throw new RuntimeException(e);
        }

        return IntegrationHelper.transformToExecuteResponse(response);
    }

    @Override
    public GetFeaturesResponse getFeatures(final GetFeaturesRequest request) {
        // Reports the fixed feature set from IIntegrationConstants.
        return new GetFeaturesResponse(IIntegrationConstants.EDITOR_FEATURES);
    }

    @Override
    public GetVersionResponse getVersionResponse(final GenericRequest request) {
        return new GetVersionResponse(VersionHelper.currentAPIVersion());
    }

}
