/*
 * Starts the export server from its Spring context on a free port and drives it as a client
 * through Hessian proxies. An object is saved and retagged through the editor endpoint, then read
 * back whole and by part through the catalog endpoint. main must return while the server keeps
 * listening, since every call after it goes over HTTP to that server.
 */
package pl.edu.sybeto.yadda.tools;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;

import com.caucho.hessian.client.HessianProxyFactory;

import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.catalog.GetObjectRequest;
import pl.edu.sybeto.yadda.service2.catalog.GetPartRequest;
import pl.edu.sybeto.yadda.service2.catalog.ICatalog;
import pl.edu.sybeto.yadda.service2.editor.ExecuteRequest;
import pl.edu.sybeto.yadda.service2.editor.IEditor;
import pl.edu.sybeto.yadda.service2.editor.SaveOperation;
import pl.edu.sybeto.yadda.service2.editor.TagOperation;

public class ExportServiceTest {

    @SuppressWarnings("unchecked")
    @Test
    public void servesEditorAndCatalogOverHessian() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port. The port number is read and the socket
        // released so the server can bind it, and the server takes it from the export.port
        // property.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("export.port", String.valueOf(port));
        ExportService.main(new String[] { "conf/export-context.xml" });
        String url = "http://localhost:" + port + "/";
        HessianProxyFactory factory = new HessianProxyFactory();
        IEditor editor = (IEditor) factory.create(IEditor.class, url + "editor");
        ICatalog<String> catalog = (ICatalog<String>) factory.create(ICatalog.class, url + "catalog");

        YaddaObjectID id = new YaddaObjectID("doc1");
        CatalogObject<String> object = new CatalogObject<String>(id);
        object.setTags(new String[] { "a" });
        object.addPart(new CatalogObjectPart<String>("BWMETA1", null, "<element/>"));
        assertTrue(editor.execute(new ExecuteRequest(new SaveOperation(object))).isOK());
        // Adding b and removing a leaves b as the only tag, as the read below expects.
        assertTrue(editor.execute(new ExecuteRequest(new TagOperation(id, new String[] { "b" }, new String[] { "a" }))).isOK());

        CatalogObject<String> read = catalog.getObject(new GetObjectRequest(id)).getObject();
        assertEquals(Arrays.asList("b"), Arrays.asList(read.getTags()));
        assertEquals("<element/>", read.getParts().get(0).getData());
        assertEquals("<element/>", catalog.getPart(new GetPartRequest(id, "BWMETA1")).getPart().getData());
    }
}
