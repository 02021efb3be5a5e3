package pl.edu.sybeto.yadda.service2.storage.operation;

import java.io.Serializable;

/**
 * One change to the archive, applied by the storage service.
 */
public abstract class StorageOperation implements Serializable {

    private static final long serialVersionUID = 1L;
}
