package pl.edu.sybeto.yadda.service3;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.yadda.service2.ArchiveContentPartFacade;
import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.CatalogObjectMeta;
import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.catalog.GetObjectRequest;
import pl.edu.sybeto.yadda.service2.catalog.GetObjectResponse;
import pl.edu.sybeto.yadda.service2.catalog.ListObjectsRequest;
import pl.edu.sybeto.yadda.service2.catalog.ListObjectsResponse;
import pl.edu.sybeto.yadda.service2.editor.BatchResponse;
import pl.edu.sybeto.yadda.service2.editor.EditorOperation;
import pl.edu.sybeto.yadda.service2.editor.ExecuteResponse;
import pl.edu.sybeto.yadda.service2.editor.ExecutionMode;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service2.storage.IStorage;
import pl.edu.sybeto.yadda.service2.storage.StorageBatchResponse;
import pl.edu.sybeto.yadda.service2.storage.StorageExecuteRequest;
import pl.edu.sybeto.yadda.service2.storage.StorageExecuteResponse;
import pl.edu.sybeto.yadda.service2.storage.operation.StorageOperation;
import pl.edu.sybeto.yadda.service3.archive.GetArchive2ObjectRequest;
import pl.edu.sybeto.yadda.service3.archive.GetArchive2ObjectResponse;
import pl.edu.sybeto.yadda.service3.archive.IArchiveFacade2;
import pl.edu.sybeto.yadda.service3.archive.ListArchiveObjects2Response;
import pl.edu.sybeto.yadda.service3.archive.ListArchiveRequest2;
import pl.edu.sybeto.yadda.service3.storage.IStorageFacade2;

/**
 * Conversions between the catalog and editor types and the archive and storage types. A catalog
 * object X is stored as archive object {@link #createMetaDataId(YaddaObjectID) META_DATA_PREFIX+X}
 * of type FILE, each String part as a plain-text content part.
 */
public class IntegrationHelper {

    private static final Charset CHARSET = Charset.forName(IIntegrationConstants.DEFAULT_CHARSET);

    public static YaddaObjectID createMetaDataId(YaddaObjectID id) {
        return new YaddaObjectID(IIntegrationConstants.META_DATA_PREFIX + id.getId());
    }

    /**
     * @return the path a catalog object is stored at: its catalog id
     */
    public static String createPath(YaddaObjectID id) {
        return toCatalogId(id).getId();
    }

    /**
     * @return the catalog id of an archive id: the meta-data prefix, when present, is dropped
     */
    private static YaddaObjectID toCatalogId(YaddaObjectID id) {
        return isMetaDataId(id) ? new YaddaObjectID(id.getId().substring(IIntegrationConstants.META_DATA_PREFIX.length())) : id;
    }

    /**
     * @return whether the archive id is a meta-data id, that is, the id of a registered catalog object
     */
    public static boolean isMetaDataId(YaddaObjectID id) {
        return id.getId().startsWith(IIntegrationConstants.META_DATA_PREFIX);
    }

    /**
     * Takes any catalog object, as the save transformer passes a raw one; its parts hold Strings.
     */
    public static ArchiveObjectFacade transformToArchiveObject(CatalogObject<?> object) {
        ArchiveObjectFacade result = new ArchiveObjectFacade();
        result.setId(createMetaDataId(object.getId()));
        result.setType(IArchiveObjectFacadeConstants.FILE_TYPE);
        result.setTags(object.getTags());
        for (CatalogObjectPart<?> part : object.getParts()) {
            String data = (String) part.getData();
            result.addPart(new ArchiveContentPartFacade(null, part.getType(), IMimeTypeConstants.PLAIN_TEXT,
                    data == null ? null : new ByteArrayInputStream(data.getBytes(CHARSET))));
        }
        return result;
    }

    /**
     * Reads every part's data as text. Each part takes the object's timestamp.
     * 
     * @return null for no object or a deleted one
     */
    public static CatalogObject<String> transformToCatalogObject(ArchiveObjectFacade object) throws IOException {
        if (object == null || object.getStatus().isDeleted()) {
            return null;
        }
        CatalogObject<String> result = new CatalogObject<String>(toCatalogId(object.getId()));
        result.setTags(object.getTags());
        for (ArchiveContentPartFacade part : object.getParts()) {
            InputStream in = part.getData();
            String data = null;
            if (in != null) {
                try {
                    data = IOUtils.toString(in, CHARSET);
                } finally {
                    in.close();
                }
            }
            result.addPart(new CatalogObjectPart<String>(part.getType(), object.getTimestamp(), data));
        }
        return result;
    }

    public static IStorage.EXECUTION_MODE transformToExecutionMode(ExecutionMode mode) {
        return IStorage.EXECUTION_MODE.valueOf(mode.name());
    }

    /**
     * @param transformer the operation's transformer; null when its type has none
     */
    public static StorageOperation transformToStorageOperation(IEditorToStorageTransformer transformer, IArchiveFacade2 archiveFacade,
            IStorageFacade2 storageFacade, EditorOperation operation) throws ServiceException {
        if (transformer == null) {
            throw new ServiceException("unsupported operation " + operation.getClass().getName());
        }
        return transformer.execute(archiveFacade, storageFacade, operation);
    }

    public static StorageExecuteRequest createStorageRequest(Map<String, Serializable> headerFields, StorageOperation operation) {
        StorageExecuteRequest request = new StorageExecuteRequest(operation);
        request.addHeaders(headerFields);
        return request;
    }

    public static BatchResponse transformToBatchResponse(StorageBatchResponse response) {
        StorageExecuteResponse[] in = response.getResponses();
        ExecuteResponse[] out = null;
        if (in != null) {
            out = new ExecuteResponse[in.length];
            for (int i = 0; i < in.length; i++) {
                out[i] = transformToExecuteResponse(in[i]);
            }
        }
        return new BatchResponse(out, response.getError());
    }

    public static ExecuteResponse transformToExecuteResponse(StorageExecuteResponse response) {
        return new ExecuteResponse(response.getError());
    }

    /**
     * Asks for all parts of the meta-data object of the request's plain catalog id.
     */
    public static GetArchive2ObjectRequest transformToGetArchive2ObjectRequest(GetObjectRequest request) {
        GetArchive2ObjectRequest result = new GetArchive2ObjectRequest(createMetaDataId(request.getId()), null, false);
        result.addHeaders(request.getHeaderFields());
        return result;
    }

    public static GetObjectResponse<String> transformToGetArchive2ObjectResponse(GetArchive2ObjectResponse response) throws IOException {
        GetObjectResponse<String> result = new GetObjectResponse<String>(transformToCatalogObject(response.getResult()));
        result.setError(response.getError());
        return result;
    }

    public static ListArchiveRequest2 transformToListArchiveRequest2(ListObjectsRequest request) {
        ListArchiveRequest2 result = new ListArchiveRequest2(request.getResumptionToken());
        result.addHeaders(request.getHeaderFields());
        return result;
    }

    /**
     * Lists the live catalog objects of the page under their catalog ids; deleted ones, and archive
     * objects without the meta-data prefix, are left out.
     */
    public static ListObjectsResponse transformToListObjectsResponse(ListArchiveObjects2Response response) {
        List<CatalogObjectMeta> list = new ArrayList<CatalogObjectMeta>();
        for (ArchiveObject2Meta meta : response.getPage()) {
            if (!meta.getStatus().isDeleted() && isMetaDataId(meta.getId())) {
                list.add(new CatalogObjectMeta(toCatalogId(meta.getId())));
            }
        }
        ListObjectsResponse result = new ListObjectsResponse();
        result.setList(list);
        result.setCount(list.size());
        result.setResumptionToken(response.getResumptionToken());
        result.setError(response.getError());
        return result;
    }
}
