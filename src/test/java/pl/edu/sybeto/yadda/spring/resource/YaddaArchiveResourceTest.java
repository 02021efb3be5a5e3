/*
 * Checks that a resource addressed by archive path and part type reads the data stored there
 * through OSSArchive. It also checks that an unknown path fails with an IOException.
 */
package pl.edu.sybeto.yadda.spring.resource;

import static org.junit.Assert.*;

import java.io.*;
import org.apache.commons.io.IOUtils;
import org.junit.Test;
import pl.edu.sybeto.yadda.service3.archive.impl.ArchiveFacade2;
import pl.edu.sybeto.yadda.service3.storage.impl.StorageFacade2;
import pl.edu.sybeto.yadda.stubs.archive.InMemoryArchive;
import pl.edu.sybeto.yadda.tools.OSSArchive;

public class YaddaArchiveResourceTest {

    @Test
    public void readsStoredPartAndFailsForUnknownLocation() throws Exception {
        InMemoryArchive server = new InMemoryArchive();
        ArchiveFacade2 archive = new ArchiveFacade2();
        archive.setService(server);
        StorageFacade2 storage = new StorageFacade2();
        storage.setService(server);
        OSSArchive oss = new OSSArchive();
        oss.setArchiveFacade2(archive);
        oss.setStorageFacade2(storage);
        // Stores "hi" as the DATA part of a file at path r/a/f, together with its parent
        // directories.
        oss.storeData("r/a/f", "text/plain", new ByteArrayInputStream("hi".getBytes()), null, true);

        YaddaArchiveResource resource = new YaddaArchiveResource("r/a/f", archive, "DATA");
        // Reading twice shows that each getInputStream call answers a fresh stream rather than one
        // that is already consumed.
        for (int i = 0; i < 2; i++) {
            assertEquals("hi", IOUtils.toString(resource.getInputStream(), "UTF-8"));
        }
        try {
            new YaddaArchiveResource("r/x", archive, "DATA").getInputStream();
            fail();
        } catch (IOException expected) {
        }
    }
}
