package pl.edu.sybeto.yadda.service2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * One content part of an archive object: its type, mime type and data, as a stream or as bytes
 * already read. The id names the part's own object, where it has one.
 */
public class ArchiveContentPartFacade {

    private YaddaObjectID id;
    private String type;
    private String mime;
    private InputStream data;
    private byte[] bytes;

    public ArchiveContentPartFacade(YaddaObjectID id, String type, String mime, InputStream data) {
        this.id = id;
        this.type = type;
        this.mime = mime;
        this.data = data;
    }

    public ArchiveContentPartFacade(YaddaObjectID id, String type, String mime, byte[] bytes) {
        this(id, type, mime, (InputStream) null);
        this.bytes = bytes;
    }

    public YaddaObjectID getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getMime() {
        return mime;
    }

    /**
     * @return the part's data, or null when it has none; a part of bytes gives a fresh stream each time
     */
    public InputStream getData() {
        return bytes != null ? new ByteArrayInputStream(bytes) : data;
    }
}
