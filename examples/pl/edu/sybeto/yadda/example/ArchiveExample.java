/*
 * Builds one in-memory archive and wires it into two facades, an editor and a catalog. It then
 * writes through one path and reads back through another, printing what comes back. The file goes
 * through OSSArchive and is read back as a YaddaArchiveResource under the same path. The catalog
 * object is saved and tagged through the editor, then fetched through the catalog. The same
 * InMemoryArchive instance is given to every reader and writer, and that shared instance is what
 * links the writes to the reads.
 */
package pl.edu.sybeto.yadda.example;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.catalog.GetObjectRequest;
import pl.edu.sybeto.yadda.service2.catalog.GetPartRequest;
import pl.edu.sybeto.yadda.service2.editor.ExecuteRequest;
import pl.edu.sybeto.yadda.service2.editor.SaveOperation;
import pl.edu.sybeto.yadda.service2.editor.TagOperation;
import pl.edu.sybeto.yadda.service2.impl.InMemoryPager;
import pl.edu.sybeto.yadda.service3.archive.impl.ArchiveFacade2;
import pl.edu.sybeto.yadda.service3.catalog.impl.CatalogService;
import pl.edu.sybeto.yadda.service3.editor.impl.EditorService;
import pl.edu.sybeto.yadda.service3.storage.impl.StorageFacade2;
import pl.edu.sybeto.yadda.spring.resource.YaddaArchiveResource;
import pl.edu.sybeto.yadda.stubs.archive.InMemoryArchive;
import pl.edu.sybeto.yadda.tools.OSSArchive;

/**
 * Stores a file and a catalog object in an in-memory archive and reads them back.
 */
public class ArchiveExample {

    public static void main(String[] args) throws Exception {
        InMemoryArchive archive = new InMemoryArchive();
        ArchiveFacade2 archiveFacade = new ArchiveFacade2();
        archiveFacade.setService(archive);
        StorageFacade2 storageFacade = new StorageFacade2();
        storageFacade.setService(archive);

        OSSArchive oss = new OSSArchive();
        oss.setArchiveFacade2(archiveFacade);
        oss.setStorageFacade2(storageFacade);
        // The text is encoded as UTF-8 here and decoded as UTF-8 when printed below, and the two
        // must match for any non-ASCII content.
        oss.storeData("books/2024/notes.txt", "text/plain", new ByteArrayInputStream("Hello, archive".getBytes("UTF-8")),
                new String[] { "example" }, true);
        // This path must equal the one passed to storeData above, or the resource names a
        // different object.
        YaddaArchiveResource resource = new YaddaArchiveResource("books/2024/notes.txt", archiveFacade, "DATA");
        System.out.println("file " + resource.getFilename() + ": " + IOUtils.toString(resource.getInputStream(), "UTF-8"));

        EditorService editor = new EditorService();
        editor.setArchiveService(archive);
        editor.setStorageService(archive);
        CatalogService catalog = new CatalogService();
        catalog.setArchiveService(archive);
        catalog.setObjectPager(new InMemoryPager<CatalogObject<String>>());

        YaddaObjectID id = new YaddaObjectID("article-1");
        CatalogObject<String> object = new CatalogObject<String>(id);
        object.addPart(new CatalogObjectPart<String>("BWMETA1", null, "<element id=\"article-1\"/>"));
        editor.execute(new ExecuteRequest(new SaveOperation(object)));
        // Tagging runs after the save, and both run before the reads below, so the reads come
        // after every write.
        editor.execute(new ExecuteRequest(new TagOperation(id, new String[] { "journal", "2024" }, null)));

        CatalogObject<String> read = catalog.getObject(new GetObjectRequest(id)).getObject();
        System.out.println("object " + read.getId() + " tags " + Arrays.toString(read.getTags()));
        // The part is asked for by the same type string it was added under.
        System.out.println("part BWMETA1: " + catalog.getPart(new GetPartRequest(id, "BWMETA1")).getPart().getData());
    }
}
