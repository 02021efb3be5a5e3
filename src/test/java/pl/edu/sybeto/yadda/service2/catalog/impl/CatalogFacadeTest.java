/*
 * Checks CatalogFacade.getPart against the catalog built by CatalogServiceTest and against a
 * catalog whose every call returns an error response.
 */
package pl.edu.sybeto.yadda.service2.catalog.impl;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import org.junit.Test;

import pl.edu.sybeto.yadda.service2.*;
import pl.edu.sybeto.yadda.service2.catalog.*;
import pl.edu.sybeto.yadda.service3.catalog.impl.CatalogServiceTest;

public class CatalogFacadeTest {

    private final YaddaObjectID a = new YaddaObjectID("a");

    @Test
    public void getPartFromTheCatalog() throws Exception {
        CatalogFacade<String> facade = new CatalogFacade<String>(new CatalogServiceTest().catalog);
        assertEquals("ża", facade.getPart(a, "P", null).getData());
        // A part name the object lacks gives null, not an exception.
        assertNull(facade.getPart(a, "Q", null));
    }

    @Test(expected = CatalogException.class)
    public void errorResponseThrows() throws Exception {
        GetPartResponse<String> r = new GetPartResponse<String>();
        r.setError(new YaddaError("failed"));
        // The proxy answers any ICatalog method with the same response r, which is enough as only
        // getPart is called.
        Object failing = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ICatalog.class }, (p, m, x) -> r);
        new CatalogFacade<>((ICatalog<?>) failing).getPart(a, "P", null);
    }
}
