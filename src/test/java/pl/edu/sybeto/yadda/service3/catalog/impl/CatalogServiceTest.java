/*
 * Checks the catalog's read side against an in-memory archive. The constructor saves three objects
 * through the editor, and each test reads them back through the catalog: as whole objects, as
 * single parts, in token-driven pages, or through its informational calls. Editor and catalog
 * share one archive instance, so whatever is written through the editor, or straight into the
 * archive, is what the catalog reads. The archive subclass counts the part streams it hands out,
 * so a test can check that the catalog closes them.
 */
package pl.edu.sybeto.yadda.service3.catalog.impl;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.util.Arrays;

import org.junit.Test;

import pl.edu.sybeto.yadda.service2.*;
import pl.edu.sybeto.yadda.service2.catalog.*;
import pl.edu.sybeto.yadda.service2.common.ParameterRequest;
import pl.edu.sybeto.yadda.service2.editor.*;
import pl.edu.sybeto.yadda.service2.impl.InMemoryPager;
import pl.edu.sybeto.yadda.service2.storage.StorageExecuteRequest;
import pl.edu.sybeto.yadda.service3.ArchiveObjectFacade;
import pl.edu.sybeto.yadda.service3.IIntegrationConstants;
import pl.edu.sybeto.yadda.service3.archive.*;
import pl.edu.sybeto.yadda.service3.storage.operation.SavePolicy;
import pl.edu.sybeto.yadda.service3.editor.impl.EditorService;
import pl.edu.sybeto.yadda.stubs.archive.InMemoryArchive;

public class CatalogServiceTest {

    /** Holds a, b and c, each with part P = "ż" + id. */
    public final CatalogService catalog = new CatalogService();
    private final EditorService editor = new EditorService();
    /** Part streams the archive handed out and nobody closed. */
    private int open;
    /**
     * For every object it answers, getObject adds one more part per part, of the same type, whose
     * stream is wrapped. Building the wrapper raises open, and closing it lowers open without
     * closing the underlying stream. A count back at zero after some reads therefore means every
     * wrapped stream was closed.
     */
    private final InMemoryArchive archive = new InMemoryArchive() {
        @Override
        public GetArchive2ObjectResponse getObject(GetArchive2ObjectRequest r) {
            GetArchive2ObjectResponse response = super.getObject(r);
            if (response.getResult() != null)
                for (ArchiveContentPartFacade p : response.getResult().getParts())
                    response.getResult().addPart(new ArchiveContentPartFacade(null, p.getType(), null, new FilterInputStream(p.getData()) {
                        { open++; }
                        public void close() { open--; }
                    }));
            return response;
        }
    };

    public CatalogServiceTest() {
        InMemoryPager<CatalogObject<String>> pager = new InMemoryPager<CatalogObject<String>>();
        // Two objects per page, so listing the three saved objects needs a resumption token to
        // reach the third.
        pager.setPageSize(2);
        catalog.setArchiveService(archive);
        catalog.setObjectPager(pager);
        editor.setArchiveService(archive);
        editor.setStorageService(archive);
        // Splitting "abc" on the empty pattern gives "a", "b" and "c". The non-ASCII letter in
        // each part's data makes any charset change between saving and reading show up as a
        // different string.
        for (String s : "abc".split("")) {
            CatalogObject<String> o = new CatalogObject<String>(id(s));
            o.addPart(new CatalogObjectPart<String>("P", null, "ż" + s));
            editor.execute(new ExecuteRequest(new SaveOperation(o)));
        }
    }

    private static YaddaObjectID id(String id) {
        return new YaddaObjectID(id);
    }

    @Test
    public void getsAndListsSavedObjects() {
        CatalogObject<String> a = catalog.getObject(new GetObjectRequest(id("a"))).getObject();
        assertEquals(id("a"), a.getId());
        assertEquals("ża", a.getParts().get(0).getData());
        editor.execute(new ExecuteRequest(new DeleteOperation(id("b"))));
        assertNull(catalog.getObject(new GetObjectRequest(id("b"))).getObject());
        // The in-memory archive marks a deleted object DELETED but keeps it and still lists it.
        // The count of 2 (a and c) therefore shows that the catalog itself leaves b out.
        ListObjectsResponse l = catalog.listObjects(new ListObjectsRequest(null));
        assertEquals(2, l.getCount());
        assertEquals(id("c"), l.getList().get(1).getId());
    }

    @Test
    public void getPartOfStoredAndUnregisteredObjects() {
        // Reset so that only streams handed out from here on are counted.
        open = 0;
        CatalogObjectPart<String> p = catalog.getPart(new GetPartRequest(id("a"), "P")).getPart();
        assertEquals("ża", p.getData());
        assertNotNull(p.getTimestamp());
        // nothing stored at x's path: no part and no error (a lacking part: CatalogFacadeTest)
        GetPartResponse<String> r = catalog.getPart(new GetPartRequest(id("x"), "P"));
        assertTrue(r.isOK() && r.getPart() == null);
        // an unregistered file at d's path: its part is fetched by path, with no timestamp
        ArchiveObjectFacade file = new ArchiveObjectFacade();
        file.setId(id("u1"));
        file.addPart(new ArchiveContentPartFacade(null, "P", null, new ByteArrayInputStream("żd".getBytes(UTF_8))));
        // Saved straight into the archive under id u1 at path d, bypassing the editor; the
        // in-memory archive accepts only the UPDATE_IF_EXISTS policy.
        archive.execute(new StorageExecuteRequest(new pl.edu.sybeto.yadda.service2.storage.operation.SaveOperation("d", file, SavePolicy.UPDATE_IF_EXISTS)));
        p = catalog.getPart(new GetPartRequest(id("d"), "P")).getPart();
        assertEquals("żd", p.getData());
        assertNull(p.getTimestamp());
        // Zero means the catalog closed each part stream it read during the three getPart calls
        // above.
        assertEquals(0, open);
        // the unregistered file is no catalog object: it is not listed
        assertEquals(3, catalog.listObjects(new ListObjectsRequest(null)).getCount());
    }

    @Test
    public void listPartsPagesWithTheToken() {
        // With pages of two, the first answer holds a and b plus a token that leads to c.
        ListPartsResponse<String> r = catalog.listParts(new ListPartsRequest(new YaddaObjectID[] { id("a"), id("b"), id("c") }, null));
        assertEquals(id("b"), r.getList().get(1).getId());
        String token = r.getResumptionToken();
        r = catalog.listParts(new ListPartsRequest(null, token));
        assertEquals("żc", r.getList().get(0).getParts().get(0).getData());
        assertNull(r.getResumptionToken());
        // Asking again with the token already used gives an error response.
        assertFalse(catalog.listParts(new ListPartsRequest(null, token)).isOK());
        // An id with no saved object gives an error response rather than an empty page.
        assertFalse(catalog.listParts(new ListPartsRequest(new YaddaObjectID[] { id("x") }, null)).isOK());
    }

    @Test
    public void otherCallsAnswer() {
        assertEquals(IIntegrationConstants.LIST_OF_SUPPORTED_TYPES, Arrays.asList(catalog.listTypes().getTypes()));
        assertEquals("2.0", catalog.getVersionResponse(null).getVersion());
        assertTrue(catalog.getFeatures(null).getFeatures().isEmpty());
        CatalogRecordStatisticsRequest all = new CatalogRecordStatisticsRequest(null);
        assertEquals(1024, catalog.getRecordStats(new ParameterRequest<CatalogRecordStatisticsRequest>(all)).getObject().getTotalCount());
        // A null request gets an error response, not an exception.
        assertFalse(catalog.listObjectIds(null).isOK());
    }
}
