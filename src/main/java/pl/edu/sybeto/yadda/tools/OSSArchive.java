/*
 * Writes content into the archive at a given address and creates directory objects along its path,
 * all through one transactional batch. doStoreData decodes the address and queues a DIRECTORY save
 * for the root unless it exists and is not deleted. It then queues one for each intermediate node,
 * and last the FILE object that holds the data. Nothing reaches storage until commitTransaction
 * passes the queued operations to the storage facade's batch call. storeData does all of this for
 * a single item. startTransaction returns a handle whose context gathers several storeData calls
 * until commit. Both facades must be set before use.
 */
package pl.edu.sybeto.yadda.tools;

import java.io.InputStream;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.yadda.bean.Configurable;
import pl.edu.sybeto.yadda.bean.ConfigurableUtitlities;
import pl.edu.sybeto.yadda.bean.Problem;
import pl.edu.sybeto.yadda.service2.ArchiveContentPartFacade;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.exception.NotFoundException;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service2.storage.IStorage;
import pl.edu.sybeto.yadda.service2.storage.operation.StorageOperation;
import pl.edu.sybeto.yadda.service3.ArchiveObject2Meta;
import pl.edu.sybeto.yadda.service3.ArchiveObjectFacade;
import pl.edu.sybeto.yadda.service3.ArchiveObjectPath;
import pl.edu.sybeto.yadda.service3.archive.IArchiveFacade2;
import pl.edu.sybeto.yadda.service3.storage.IStorageFacade2;
import pl.edu.sybeto.yadda.tools.id.UUIDGenerator;

/**
 * One Shot Storage accepts data (even without a properly existing URI tree) 
 * and puts them to the archive with all necessary tags
 * 
 * To fill the archive contents use {@link #storeData(String, String, InputStream, String[], boolean)} 
 * or {@link #startTransaction()} to start long-run transaction.
 * 
 * OSS uses {@link UUIDGenerator} as yaddaId generator for the
 * created directory and file objects
 *
 * 
 */
public class OSSArchive implements Configurable {

    private static final Logger log = LoggerFactory.getLogger(OSSArchive.class);
    /**
     * Read only in readOrCreateRoot, to learn whether the root object exists and is not deleted.
     */
    protected IArchiveFacade2 archiveFacade;
    /**
     * Builds every save operation and runs the batch that writes them.
     */
    protected IStorageFacade2 storageFacade;

    /**
     * The transaction handler
     *
     */
    public class TransactionImpl {

        /**
         * Each handle owns one context, so separate handles build separate batches.
         */
        TransactionContext tc = new TransactionContext();

        public void commit() throws Exception {
            try {
                // The context is not cleared after the batch, so a second commit sends the same
                // queued operations again.
                commitTransaction(tc);
            } catch (ServiceException e) {
                // A ServiceException is rethrown wrapped in a plain Exception, matching the
                // single-item storeData.
                throw new Exception(e);
            }
        }

        public void storeData(String address, String mime, InputStream is, String[] tags, boolean closeStream) throws Exception {
            doStoreData(tc, address, mime, is, tags, closeStream);
        }
    }

    /**
     * The transaction "context"
     *
     */
    public class TransactionContext {

        /**
         * URIs already queued in this transaction. A directory shared by several files is saved
         * only once per batch.
         */
        Set<String> existingObjects = new HashSet<String>();
        /**
         * Operations are kept in the order they were queued, so each parent directory comes before
         * its children and before the file.
         */
        List<StorageOperation> storageOperations = new LinkedList<StorageOperation>();
    }

    public void storeData(String address, String mime, InputStream is, String[] tags, boolean closeStream) throws Exception {
        try {
            // A fresh context per call means this path shares no queued state with any other call.
            TransactionContext tc = new TransactionContext();
            doStoreData(tc, address, mime, is, tags, closeStream);
            commitTransaction(tc);
        } catch (ServiceException e) {
            throw new Exception(e);
        }
    }

    public void doStoreData(TransactionContext tc, String address, String mime, InputStream is, String[] tags, boolean closeStream) throws Exception {
        ArchiveObjectPath path = ArchiveObjectPath.decode(address);
        String[] nodes = path.getPath();
        ArchiveObjectPath currentPath = new ArchiveObjectPath(new YaddaObjectID(path.getRootId()));
        readOrCreateRoot(tc, currentPath, tags);
        // Stops one short of the last node, which names the file itself. For example, nodes a, b,
        // c queue directories at root+a and root+a+b, and createContent then saves c at the full
        // address.
        for (int i = 0; i < nodes.length - 1; i++) {
            currentPath = new ArchiveObjectPath(currentPath, nodes[i]);
            // Each prefix is keyed by its encoded form in existingObjects.
            readOrCreateChild(tc, currentPath.encode(), tags);
        }
        createContent(tc, address, tags, mime, is);
        if (closeStream) {
            is.close();
        }
    }

    protected YaddaObjectID readOrCreateRoot(TransactionContext tc, ArchiveObjectPath path, String[] tags) throws ServiceException {
        // A root already queued in this transaction is reused without asking the archive.
        if (tc.existingObjects.contains(path.toString())) {
            return path.getRootId();
        } else {
            try {
                // A root found and not deleted is returned but not added to existingObjects, so
                // the next call in the same transaction looks it up again. A NotFoundException or
                // a deleted root falls through and queues a new DIRECTORY save under the same id.
                ArchiveObject2Meta existingMeta = archiveFacade.getObject(path.getRootId(), null, false);
                if (!existingMeta.getStatus().isDeleted()) {
                    return existingMeta.getId();
                }
            } catch (NotFoundException e) {
            }
            ArchiveObjectFacade meta = new ArchiveObjectFacade();
            meta.setId(path.getRootId());
            meta.setType("DIRECTORY");
            meta.setTags(tags);
            tc.storageOperations.add(storageFacade.buildSaveOperation(path.toString(), meta, null, null));
            tc.existingObjects.add(path.toString());
            return meta.getId();
        }
    }

    protected void readOrCreateChild(TransactionContext tc, String uri, String[] tags) throws ServiceException {
        if (tc.existingObjects.contains(uri)) {
            return;
        } else {
            ArchiveObjectFacade meta = new ArchiveObjectFacade();
            // Intermediate directories are never looked up in the archive. Any URI not yet seen in
            // this transaction gets a save with a new UUID-based id.
            meta.setId(new YaddaObjectID(generateId(null)));
            meta.setType("DIRECTORY");
            meta.setTags(tags);
            tc.storageOperations.add(storageFacade.buildSaveOperation(uri, meta, null, null));
            tc.existingObjects.add(uri);
        }
    }

    protected void commitTransaction(TransactionContext tc) throws ServiceException {
        // All queued operations go in one batch in TRANSACTIONAL mode.
        storageFacade.batch(tc.storageOperations, IStorage.EXECUTION_MODE.TRANSACTIONAL);
    }

    protected void createContent(TransactionContext tc, String url, String[] tags, String mime, InputStream is) throws ServiceException {
        ArchiveObjectFacade meta = new ArchiveObjectFacade();
        meta.setId(new YaddaObjectID(generateId(null)));
        meta.setType("FILE");
        meta.setTags(tags);
        // The data travels as a single part named DATA with the caller's MIME type. The FILE
        // object gets a new id on every call.
        ArchiveContentPartFacade part = new ArchiveContentPartFacade(null, "DATA", mime, is);
        meta.addPart(part);
        tc.storageOperations.add(storageFacade.buildSaveOperation(url, meta, null, null));
    }

    private String generateId(Object obj) {
        // Creates a new generator per call. Every caller here passes null as obj.
        return new UUIDGenerator().generate(obj);
    }

    @Override
    public void destroy() throws Exception {
        // destroy, isPrepared and prepare each forward to both facades together.
        ConfigurableUtitlities.destroy(new Object[]{storageFacade,
                    archiveFacade});
    }

    @Override
    public Problem[] isPrepared() {
        return ConfigurableUtitlities.arePrepared(new Object[]{storageFacade,
                    archiveFacade});
    }

    @Override
    public void prepare() throws Exception {
        ConfigurableUtitlities.prepare(new Object[]{storageFacade,
                    archiveFacade});
    }

    public void setArchiveFacade2(IArchiveFacade2 archiveFacade) {
        this.archiveFacade = archiveFacade;
    }

    public void setStorageFacade2(IStorageFacade2 storageFacade) {
        this.storageFacade = storageFacade;
    }

    /**
     * The new handle starts with an empty context, and nothing is written until its commit.
     */
    public TransactionImpl startTransaction() {
        return new TransactionImpl();
    }
}
