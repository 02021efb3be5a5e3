/*
 * Checks how OSSArchive turns a path into stored objects. A file at a slash-separated path is
 * saved together with a DIRECTORY object for each ancestor, all in one storage batch. The server
 * subclass records each batch's operations in order and fails the test if a batch is not
 * TRANSACTIONAL. The counts and indexes into batches therefore say how many operations each store
 * or commit sent.
 */
package pl.edu.sybeto.yadda.tools;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.*;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.storage.*;
import pl.edu.sybeto.yadda.service2.storage.operation.*;
import pl.edu.sybeto.yadda.service3.*;
import pl.edu.sybeto.yadda.service3.archive.impl.ArchiveFacade2;
import pl.edu.sybeto.yadda.service3.storage.impl.StorageFacade2;
import pl.edu.sybeto.yadda.stubs.archive.InMemoryArchive;

public class OSSArchiveTest {

    final List<StorageOperation[]> batches = new ArrayList<StorageOperation[]>();
    final InMemoryArchive server = new InMemoryArchive() {
        @Override
        public StorageBatchResponse batch(StorageBatchRequest r) {
            assertEquals(IStorage.EXECUTION_MODE.TRANSACTIONAL, r.getMode());
            batches.add(r.getOperations());
            return super.batch(r);
        }
    };
    final ArchiveFacade2 archive = new ArchiveFacade2();
    final StorageFacade2 storage = new StorageFacade2();
    final OSSArchive oss = new OSSArchive();
    final YaddaObjectID root = new YaddaObjectID("root");
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        archive.setService(server);
        storage.setService(server);
        oss.setArchiveFacade2(archive);
        oss.setStorageFacade2(storage);
    }

    void store(String address) throws Exception {
        oss.storeData(address, "text/plain", new ByteArrayInputStream(address.getBytes()), new String[] { "t" }, true);
    }

    @Test
    public void storesFileWithItsDirectoriesInOneBatch() throws Exception {
        assertEquals("root/a/b/f", ArchiveObjectPath.decode("root/a/b/f").encode());
        store("root/a/b/f");
        // Four operations: the directories root, root/a and root/a/b, plus the file.
        assertEquals(4, batches.get(0).length);
        for (String dir : new String[] { "root", "root/a", "root/a/b" }) {
            assertEquals("DIRECTORY", archive.queryUniqueObject(dir, false).getType());
        }
        ArchiveObjectFacade f = archive.getObjectWithAllParts(archive.queryUniqueObject("root/a/b/f", false).getId(), true);
        assertEquals("t", f.getTags()[0]);
        assertEquals("root/a/b/f", IOUtils.toString(f.getPart("DATA").getData(), "UTF-8"));

        // isPrepared answers null while both facades are set; with the archive facade removed it
        // answers one entry.
        assertNull(oss.isPrepared());
        oss.setArchiveFacade2(null);
        assertEquals(1, oss.isPrepared().length);
    }

    @Test
    public void transactionSavesSharedDirectoriesOnceAndStoresClosedFileStreams() throws Exception {
        OSSArchive.TransactionImpl tx = oss.startTransaction();
        String[] files = { "root/a/f1", "root/a/f2" };
        for (String f : files) {
            File file = tmp.newFile();
            FileUtils.writeStringToFile(file, f, "UTF-8");
            tx.storeData(f, "text/plain", new FileInputStream(file), null, true);
        }
        tx.commit();
        // Four again: root and root/a are saved once for both files, followed by f1 and f2.
        assertEquals(4, batches.get(0).length);
        tx.commit(); // resends the same content
        // The second commit is recorded as another batch. The contents read here come after it, so
        // resending kept the file text.
        for (String f : files) {
            ArchiveObjectFacade o = archive.getObjectWithAllParts(archive.queryUniqueObject(f, false).getId(), true);
            assertEquals(f, IOUtils.toString(o.getPart("DATA").getData(), "UTF-8"));
        }
    }

    @Test
    public void reusesLiveRootAndRecreatesDeletedOne() throws Exception {
        store("root/f1");
        store("root/f2");
        // Storing f1 sent root and f1 as batch 0; storing f2 found root live and sent only f2.
        assertEquals(1, batches.get(1).length);
        // This direct batch is also TRANSACTIONAL and is recorded too, as batch 2.
        storage.batch(Arrays.<StorageOperation>asList(new DeleteOperation(root)), IStorage.EXECUTION_MODE.TRANSACTIONAL);
        assertTrue(archive.getObject(root, null, false).getStatus().isDeleted());
        store("root/f3");
        // Batch 3 holds two operations: a new root in place of the deleted one, and f3.
        assertEquals(2, batches.get(3).length);
        assertFalse(archive.getObject(root, null, false).getStatus().isDeleted());
    }
}
