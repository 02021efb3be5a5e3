/*
 * Checks the editor's write operations against the raw archive. Each operation goes through
 * EditorService into an in-memory archive, and ArchiveFacade2 over that same archive reads back
 * what was stored. Single executes cover save, tag and delete. Batches cover SEQUENTIAL mode,
 * where one failure leaves the other operations in effect, and TRANSACTIONAL mode, where one
 * failure undoes the whole batch.
 */
package pl.edu.sybeto.yadda.service3.editor.impl;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

import pl.edu.sybeto.yadda.service2.*;
import pl.edu.sybeto.yadda.service2.editor.*;
import pl.edu.sybeto.yadda.service3.ArchiveObjectFacade;
import pl.edu.sybeto.yadda.service3.archive.impl.ArchiveFacade2;
import pl.edu.sybeto.yadda.stubs.archive.InMemoryArchive;

public class EditorServiceTest {

    private final EditorService editor = new EditorService();
    private final ArchiveFacade2 facade = new ArchiveFacade2();

    public EditorServiceTest() {
        InMemoryArchive archive = new InMemoryArchive();
        editor.setArchiveService(archive);
        editor.setStorageService(archive);
        facade.setService(archive);
    }

    private static SaveOperation save(String id, String... tags) {
        CatalogObject<String> o = new CatalogObject<String>(new YaddaObjectID(id));
        o.setTags(tags);
        o.addPart(new CatalogObjectPart<String>("P", null, "zażółć"));
        return new SaveOperation(o);
    }

    private boolean exec(EditorOperation op) {
        return editor.execute(new ExecuteRequest(op)).isOK();
    }

    private ArchiveObjectFacade stored(String id) throws Exception {
        // The editor keeps catalog object a under the archive id yadda_metadata_ce_as_a, so reads
        // here add that prefix.
        return facade.getObjectWithAllParts(new YaddaObjectID("yadda_metadata_ce_as_" + id), false);
    }

    @Test
    public void executeSavesTagsAndDeletes() throws Exception {
        assertTrue(exec(save("a", "x", "y")));
        // removal runs after addition; the parts stay
        assertTrue(exec(new TagOperation(new YaddaObjectID("a"), new String[] { "z", "w" }, new String[] { "x", "w" })));
        ArchiveObjectFacade a = stored("a");
        // w is added and then removed, and x is removed, so only y and z remain.
        assertEquals(new HashSet<String>(Arrays.asList("y", "z")), new HashSet<String>(Arrays.asList(a.getTags())));
        assertEquals("zażółć", IOUtils.toString(a.getPart("P").getData(), "UTF-8"));
        assertTrue(exec(new DeleteOperation(new YaddaObjectID("a"))));
        // Deleting keeps the stored object and gives it a deleted status instead of removing it.
        assertTrue(stored("a").getStatus().isDeleted());
        try {
            // An operation type the editor does not know makes it throw instead of answering with
            // an error response.
            exec(new EditorOperation() {
            });
            fail();
        } catch (RuntimeException e) {
        }
    }

    @Test
    public void batchRunsInOrderInTheAskedMode() throws Exception {
        exec(save("a"));
        DeleteOperation none = new DeleteOperation(new YaddaObjectID("none"));
        BatchResponse r = editor.batch(new BatchRequest(ExecutionMode.SEQUENTIAL, new EditorOperation[] { save("b"),
                new DeleteOperation(new YaddaObjectID("b")), new TagOperation(new YaddaObjectID("a"), new String[] { "t" }, null), none }));
        assertTrue(r.isOK() && r.getResponses()[2].isOK());
        // The delete of the missing object fails, yet the SEQUENTIAL batch as a whole still
        // reports OK.
        assertFalse(r.getResponses()[3].isOK());
        assertTrue(stored("b").getStatus().isDeleted());
        // a was saved without tags, so the added t is its first tag.
        assertEquals("t", stored("a").getTags()[0]);

        r = editor.batch(new BatchRequest(ExecutionMode.TRANSACTIONAL, new EditorOperation[] { save("b"), none }));
        assertFalse(r.isOK() || r.getResponses()[1].isOK());
        // b stays deleted, so the save of b in the failed TRANSACTIONAL batch was undone along
        // with the rest.
        assertTrue(stored("b").getStatus().isDeleted());
    }
}
