/*
 * Keeps every object in a LinkedHashMap keyed by id, so listings follow insertion order, and
 * merges and deletes keep an object's place in that order. Each save, merge or delete builds a
 * fresh Entry, gets the current time from put and replaces the stored one. A delete only sets
 * status DELETED, so getObject still answers the object. A batch copies the map first, so a
 * TRANSACTIONAL failure can swap that copy back. Listings return pageSize objects at a time and
 * use the decimal offset of the next page as the resumption token.
 */
package pl.edu.sybeto.yadda.stubs.archive;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.yadda.service2.ArchiveContentPartFacade;
import pl.edu.sybeto.yadda.service2.GenericRequest;
import pl.edu.sybeto.yadda.service2.GetFeaturesRequest;
import pl.edu.sybeto.yadda.service2.GetFeaturesResponse;
import pl.edu.sybeto.yadda.service2.GetVersionResponse;
import pl.edu.sybeto.yadda.service2.VersionHelper;
import pl.edu.sybeto.yadda.service2.YaddaError;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.archive.IdResponse;
import pl.edu.sybeto.yadda.service2.archive.ListArchiveRequest;
import pl.edu.sybeto.yadda.service2.archive.RetrieveResponse;
import pl.edu.sybeto.yadda.service2.storage.IStorage;
import pl.edu.sybeto.yadda.service2.storage.StorageBatchRequest;
import pl.edu.sybeto.yadda.service2.storage.StorageBatchResponse;
import pl.edu.sybeto.yadda.service2.storage.StorageExecuteRequest;
import pl.edu.sybeto.yadda.service2.storage.StorageExecuteResponse;
import pl.edu.sybeto.yadda.service2.storage.operation.DeleteOperation;
import pl.edu.sybeto.yadda.service2.storage.operation.MergeOperation;
import pl.edu.sybeto.yadda.service2.storage.operation.SaveOperation;
import pl.edu.sybeto.yadda.service2.storage.operation.StorageOperation;
import pl.edu.sybeto.yadda.service3.ArchiveObject2Meta;
import pl.edu.sybeto.yadda.service3.ArchiveObjectFacade;
import pl.edu.sybeto.yadda.service3.ArchiveObjectStatus;
import pl.edu.sybeto.yadda.service3.archive.GetArchive2ObjectRequest;
import pl.edu.sybeto.yadda.service3.archive.GetArchive2ObjectResponse;
import pl.edu.sybeto.yadda.service3.archive.GetArchive2ObjectsRequest;
import pl.edu.sybeto.yadda.service3.archive.IArchive2;
import pl.edu.sybeto.yadda.service3.archive.ListArchiveObjects2Response;
import pl.edu.sybeto.yadda.service3.archive.ListArchiveRequest2;
import pl.edu.sybeto.yadda.service3.archive.RetrieveRequest;
import pl.edu.sybeto.yadda.service3.storage.IStorage2;
import pl.edu.sybeto.yadda.service3.storage.operation.SavePolicy;

/**
 * Stands in for the archive server behind IArchive2 and IStorage2, which is not part of this
 * project: one in-memory store serves both sides. Each object is kept under its id with the path
 * it was saved at; part data is read into memory on save, and every read answers new streams.
 */
public class InMemoryArchive implements IArchive2, IStorage2 {

    /**
     * A stored object: meta-data and parts without data, and the data of each part type. An entry
     * is never changed once stored, so a copy of the store map is a snapshot.
     */
    private static class Entry {
        final ArchiveObjectFacade object = new ArchiveObjectFacade();
        final Map<String, byte[]> data = new HashMap<String, byte[]>();
    }

    private Map<YaddaObjectID, Entry> store = new LinkedHashMap<YaddaObjectID, Entry>();
    private String archiveId = "memory";
    private int pageSize = 100;

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public synchronized StorageExecuteResponse execute(StorageExecuteRequest request) {
        return run(request.getOperation());
    }

    /**
     * TRANSACTIONAL stops at the first failed operation and restores the store as it was before
     * the batch; SEQUENTIAL runs every operation.
     */
    @Override
    public synchronized StorageBatchResponse batch(StorageBatchRequest request) {
        StorageOperation[] operations = request.getOperations();
        StorageExecuteResponse[] responses = new StorageExecuteResponse[operations.length];
        Map<YaddaObjectID, Entry> before = new LinkedHashMap<YaddaObjectID, Entry>(store);
        for (int i = 0; i < operations.length; i++) {
            responses[i] = run(operations[i]);
            if (!responses[i].isOK() && request.getMode() == IStorage.EXECUTION_MODE.TRANSACTIONAL) {
                store = before;
                Arrays.fill(responses, i + 1, operations.length, new StorageExecuteResponse(new YaddaError("Not run")));
                return new StorageBatchResponse(responses, new YaddaError("Operation " + i + " failed, nothing stored: " + responses[i].getError()));
            }
        }
        return new StorageBatchResponse(responses, null);
    }

    private StorageExecuteResponse run(StorageOperation operation) {
        try {
            if (operation instanceof SaveOperation) {
                SaveOperation save = (SaveOperation) operation;
                if (save.getPolicy() != SavePolicy.UPDATE_IF_EXISTS) {
                    throw new IllegalArgumentException("Unsupported save policy " + save.getPolicy());
                }
                Entry entry = new Entry();
                copyMeta(save.getObject(), entry.object).setPath(save.getPath());
                entry.object.setStatus(ArchiveObjectStatus.LIVE);
                addParts(entry, save.getObject());
                // The object replaces the one stored at its path and the one with its id.
                for (Iterator<Entry> i = store.values().iterator(); i.hasNext();) {
                    if (i.next().object.getPath().equals(save.getPath())) {
                        i.remove();
                    }
                }
                put(entry);
            } else if (operation instanceof MergeOperation) {
                MergeOperation merge = (MergeOperation) operation;
                Entry entry = copy(merge.getId());
                entry.object.setTags(merge.getObject().getTags());
                addParts(entry, merge.getObject());
                put(entry);
            } else if (operation instanceof DeleteOperation) {
                Entry entry = copy(((DeleteOperation) operation).getId());
                entry.object.setStatus(ArchiveObjectStatus.DELETED);
                put(entry);
            } else {
                throw new IllegalArgumentException("Unknown operation " + operation);
            }
            return new StorageExecuteResponse(null);
        } catch (Exception e) {
            return new StorageExecuteResponse(new YaddaError(null, e.getMessage(), e));
        }
    }

    private void put(Entry entry) {
        entry.object.setTimestamp(new Date());
        store.put(entry.object.getId(), entry);
    }

    private Entry copy(YaddaObjectID id) {
        Entry stored = store.get(id);
        if (stored == null) {
            throw new IllegalArgumentException("No object " + id);
        }
        Entry entry = new Entry();
        copyMeta(stored.object, entry.object);
        for (ArchiveContentPartFacade part : stored.object.getParts()) {
            entry.object.addPart(part);
        }
        entry.data.putAll(stored.data);
        return entry;
    }

    private static void addParts(Entry entry, ArchiveObjectFacade from) throws IOException {
        for (ArchiveContentPartFacade part : from.getParts()) {
            entry.object.addPart(new ArchiveContentPartFacade(part.getId(), part.getType(), part.getMime(), (InputStream) null));
            entry.data.put(part.getType(), part.getData() == null ? null : IOUtils.toByteArray(part.getData()));
        }
    }

    private static <M extends ArchiveObject2Meta> M copyMeta(ArchiveObject2Meta from, M to) {
        to.setId(from.getId());
        to.setPath(from.getPath());
        to.setType(from.getType());
        to.setTags(from.getTags());
        to.setTimestamp(from.getTimestamp());
        to.setStatus(from.getStatus());
        return to;
    }

    @Override
    public synchronized GetArchive2ObjectResponse getObject(GetArchive2ObjectRequest request) {
        Entry entry = store.get(request.getId());
        if (entry == null) {
            GetArchive2ObjectResponse response = new GetArchive2ObjectResponse();
            if (request.isThrowExceptionIfNotExists()) {
                response.setError(new YaddaError("Not found: " + request.getId()));
            }
            return response;
        }
        ArchiveObjectFacade result = copyMeta(entry.object, new ArchiveObjectFacade());
        String[] types = request.getPartTypes();
        for (ArchiveContentPartFacade part : entry.object.getParts()) {
            if (types == null || Arrays.asList(types).contains(part.getType())) {
                byte[] data = entry.data.get(part.getType());
                result.addPart(new ArchiveContentPartFacade(part.getId(), part.getType(), part.getMime(),
                        data == null ? null : new ByteArrayInputStream(data)));
            }
        }
        return new GetArchive2ObjectResponse(result);
    }

    @Override
    public synchronized ListArchiveObjects2Response queryObjects(GetArchive2ObjectsRequest request) {
        List<ArchiveObject2Meta> found = new ArrayList<ArchiveObject2Meta>();
        for (Entry entry : store.values()) {
            if (entry.object.getPath().equals(request.getPath())) {
                found.add(copyMeta(entry.object, new ArchiveObject2Meta()));
            }
        }
        return new ListArchiveObjects2Response(found, null);
    }

    /**
     * Pages of all objects in store order, deleted ones included. The token is the offset of the
     * next page.
     */
    @Override
    public synchronized ListArchiveObjects2Response listObjects(ListArchiveRequest request) {
        List<ArchiveObject2Meta> all = new ArrayList<ArchiveObject2Meta>();
        for (Entry entry : store.values()) {
            all.add(copyMeta(entry.object, new ArchiveObject2Meta()));
        }
        String token = request.getResumptionToken();
        try {
            int from = token == null ? 0 : Integer.parseInt(token);
            int to = Math.min(from + pageSize, all.size());
            return new ListArchiveObjects2Response(new ArrayList<ArchiveObject2Meta>(all.subList(from, to)),
                    to < all.size() ? String.valueOf(to) : null);
        } catch (RuntimeException e) {
            return new ListArchiveObjects2Response(new YaddaError(null, "Invalid token " + token, e));
        }
    }

    @Override
    public ListArchiveObjects2Response listObjects(ListArchiveRequest2 request) {
        return listObjects((ListArchiveRequest) request);
    }

    @Override
    public GetVersionResponse getVersionResponse(GenericRequest request) {
        return new GetVersionResponse(VersionHelper.currentAPIVersion());
    }

    @Override
    public RetrieveResponse readChunk(RetrieveRequest request) {
        return new RetrieveResponse(new YaddaError("XX", "Not implemented"));
    }

    @Override
    public IdResponse getArchiveId(GenericRequest request) {
        return new IdResponse(archiveId);
    }

    @Override
    public GetFeaturesResponse getFeatures(GetFeaturesRequest request) {
        return new GetFeaturesResponse();
    }
}
