/*
 * Mutable bean of archive object meta-data, filled field by field through setters; every field
 * starts null except the status.
 */
package pl.edu.sybeto.yadda.service3;

import java.io.Serializable;
import java.util.Date;

import pl.edu.sybeto.yadda.service2.YaddaObjectID;

/**
 * Meta-data of an archive object: its id, the path it is stored at, its type, tags, timestamp of
 * the last change and status.
 */
public class ArchiveObject2Meta implements Serializable {

    private static final long serialVersionUID = 1L;

    private YaddaObjectID id;
    private String path;
    private String type;
    private String[] tags;
    private Date timestamp;
    /**
     * A new instance counts as LIVE until setStatus changes it, so a caller that never sets the
     * status gets LIVE, not null.
     */
    private ArchiveObjectStatus status = ArchiveObjectStatus.LIVE;

    public YaddaObjectID getId() {
        return id;
    }

    public void setId(YaddaObjectID id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        // The array is stored as passed, so later changes the caller makes to it show up here.
        this.tags = tags;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        // Stored as passed too; the Date is mutable and shared with the caller.
        this.timestamp = timestamp;
    }

    public ArchiveObjectStatus getStatus() {
        return status;
    }

    public void setStatus(ArchiveObjectStatus status) {
        this.status = status;
    }
}
