package pl.edu.sybeto.yadda.service3;

/**
 * Status of an archive object. A deleted object stays in the archive with this status.
 */
public enum ArchiveObjectStatus {
    LIVE,
    DELETED;

    public boolean isDeleted() {
        return this == DELETED;
    }
}
