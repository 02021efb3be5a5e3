/*
 * Checks CompositeArchive over two in-memory archives, a and b, which record the SAML objects each
 * listing request carries and can be made to report errors on getObject. A lookup finds an object
 * in either archive whatever the resolver returns and reports a missing or failing object only
 * when asked to; a listing pages through both archives in turn, passing the caller's SAML objects
 * on.
 */
package pl.edu.sybeto.yadda.service3.archive.impl;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Before;
import org.junit.Test;
import org.opensaml.lite.common.SAMLObject;
import pl.edu.sybeto.yadda.aas.handler.HeaderFieldBasedSecurityRequestHandler;
import pl.edu.sybeto.yadda.service2.*;
import pl.edu.sybeto.yadda.service2.archive.ListArchiveRequest;
import pl.edu.sybeto.yadda.service2.storage.IStorage;
import pl.edu.sybeto.yadda.service3.*;
import pl.edu.sybeto.yadda.service3.archive.*;
import pl.edu.sybeto.yadda.service3.storage.impl.StorageFacade2;
import pl.edu.sybeto.yadda.stubs.archive.InMemoryArchive;

public class CompositeArchiveTest {

    final HeaderFieldBasedSecurityRequestHandler handler = new HeaderFieldBasedSecurityRequestHandler();
    final List<SAMLObject[]> seen = new ArrayList<SAMLObject[]>();
    /**
     * Error each archive puts on its getObject response; an archive with no entry sets null.
     */
    final Map<IArchive2, YaddaError> errors = new HashMap<IArchive2, YaddaError>();
    final InMemoryArchive a = recording(), b = recording();
    /**
     * A LinkedHashMap keeps a before b; the expected listing starts with a's page.
     */
    final Map<String, IArchive2> services = new LinkedHashMap<String, IArchive2>();
    final CompositeArchive composite = new CompositeArchive();
    /**
     * What the archive resolver returns for every id; null until a test sets it.
     */
    IArchive2 resolved;

    InMemoryArchive recording() {
        return new InMemoryArchive() {
            @Override
            public ListArchiveObjects2Response listObjects(ListArchiveRequest r) {
                seen.add(handler.extract(r));
                return super.listObjects(r);
            }

            @Override
            public GetArchive2ObjectResponse getObject(GetArchive2ObjectRequest r) {
                GetArchive2ObjectResponse response = super.getObject(r);
                response.setError(errors.get(this));
                return response;
            }
        };
    }

    @Before
    public void setUp() {
        services.put("a", a);
        services.put("b", b);
        composite.setArchiveServices(services);
        composite.setArchiveResolver(id -> resolved);
    }

    static void store(InMemoryArchive server, String... ids) throws Exception {
        StorageFacade2 storage = new StorageFacade2();
        storage.setService(server);
        for (String id : ids) {
            ArchiveObjectFacade o = new ArchiveObjectFacade();
            o.setId(new YaddaObjectID(id));
            storage.batch(Arrays.asList(storage.buildSaveOperation(id, o, null, null)), IStorage.EXECUTION_MODE.SEQUENTIAL);
        }
    }

    GetArchive2ObjectResponse get(String id, boolean throwIfMissing) {
        return composite.getObject(new GetArchive2ObjectRequest(new YaddaObjectID(id), null, throwIfMissing));
    }

    @Test
    public void findsObjectsInEitherArchive() throws Exception {
        composite.afterPropertiesSet();
        store(a, "x");
        store(b, "y", "x");
        assertEquals("x", get("x", false).getResult().getId().getId());
        resolved = a;
        // y is only in b, yet found with the resolver pointing at a.
        assertEquals("y", get("y", false).getResult().getId().getId());
        assertNull(get("z", false).getError());
        assertNotNull(get("z", true).getError());
        // x is in both archives, so the query returns two objects.
        assertEquals(2, composite.queryObjects(new GetArchive2ObjectsRequest("x")).getPage().size());
    }

    @Test
    public void reportsArchiveErrorsOnlyWhenAsked() {
        YaddaError down = new YaddaError("down");
        errors.put(a, down);
        // a's error stays hidden unless throwIfMissing is set; then that one error comes back as
        // the same instance, and errors from both archives merge into "Multiple errors".
        assertNull(get("z", false).getError());
        assertSame(down, get("z", true).getError());
        errors.put(b, down);
        assertEquals("Multiple errors", get("z", true).getError().getMssg());
    }

    @Test
    public void listsEveryArchiveToTheEndWithCallersSamlObjects() throws Exception {
        store(a, "a1", "a2", "a3", "a4", "a5");
        store(b, "b1", "b2", "b3");
        a.setPageSize(2);
        b.setPageSize(2);
        SAMLObject[] saml = { new SAMLObject() {} };
        // Runs once with ListArchiveRequest and once with ListArchiveRequest2; the cast picks the
        // composite's ListArchiveRequest2 overload.
        for (boolean two : new boolean[] { false, true }) {
            List<String> ids = new ArrayList<String>();
            String token = null;
            do {
                ListArchiveRequest r = two ? new ListArchiveRequest2(token) : new ListArchiveRequest(token);
                handler.attach(r, saml);
                ListArchiveObjects2Response page = two ? composite.listObjects((ListArchiveRequest2) r) : composite.listObjects(r);
                for (ArchiveObject2Meta m : page.getPage()) {
                    ids.add(m.getId().getId());
                }
                token = page.getResumptionToken();
            } while (token != null);
            // With pages of 2, composite pages alternate a and b: a1 a2, b1 b2, a3 a4, b3, a5,
            // each from one underlying call.
            assertEquals(Arrays.asList("a1", "a2", "b1", "b2", "a3", "a4", "b3", "a5"), ids);
        }
        // Five underlying calls per round, ten in all, each with the very array attached, as
        // arrays compare by identity.
        assertEquals(Collections.nCopies(10, saml), seen);
        // A made-up resumption token gives a response that is not OK rather than an exception.
        assertFalse(composite.listObjects(new ListArchiveRequest("2\n2\n2\n")).isOK());
    }
}
