package pl.edu.sybeto.yadda.service3;

import pl.edu.sybeto.yadda.service2.editor.EditorOperation;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service2.storage.operation.StorageOperation;
import pl.edu.sybeto.yadda.service3.archive.IArchiveFacade2;
import pl.edu.sybeto.yadda.service3.storage.IStorageFacade2;

/**
 * 
 * This interface defines for every specific editor operation what does it
 * actually means to perform it directly against archive using given
 * {@link IArchive2} (for read-only operations) or {@link IStorage2} (for all
 * mutating operations) implementations.
 * 
 * Each transformer interprets specific
 * {@link pl.edu.sybeto.yadda.service2.editor.EditorOperation} implementation and
 * returns {@link StorageOperation} which is ready to be sent to used
 * {@link IStorage2} implementation.
 * 
 */
public interface IEditorToStorageTransformer {
    /**
     * Builds, but does not send, the storage operation for one editor operation. Any reads go
     * through archiveFacade, and the caller passes the result to the storage service.
     */
    public StorageOperation execute(IArchiveFacade2 archiveFacade, IStorageFacade2 storageFacade, EditorOperation operation) throws ServiceException;
}
