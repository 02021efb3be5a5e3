package pl.edu.sybeto.yadda.service2;

import java.io.InputStream;

/**
 * One content part of an archive object: its type, mime type and data stream. The id names the
 * part's own object, where it has one.
 */
public class ArchiveContentPartFacade {

    private YaddaObjectID id;
    private String type;
    private String mime;
    private InputStream data;

    public ArchiveContentPartFacade(YaddaObjectID id, String type, String mime, InputStream data) {
        this.id = id;
        this.type = type;
        this.mime = mime;
        this.data = data;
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
     * @return the part's data, or null when it has none
     */
    public InputStream getData() {
        return data;
    }
}
