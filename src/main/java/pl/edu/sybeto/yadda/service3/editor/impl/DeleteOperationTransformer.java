/*
 * Turns an editor delete into a storage delete of the object's metadata id, without reading the
 * archive or using either facade.
 */
package pl.edu.sybeto.yadda.service3.editor.impl;

import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.editor.DeleteOperation;
import pl.edu.sybeto.yadda.service2.editor.EditorOperation;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service2.storage.operation.StorageOperation;
import pl.edu.sybeto.yadda.service3.IEditorToStorageTransformer;
import pl.edu.sybeto.yadda.service3.IntegrationHelper;
import pl.edu.sybeto.yadda.service3.archive.IArchiveFacade2;
import pl.edu.sybeto.yadda.service3.storage.IStorageFacade2;

/**
 * <p>
 * Removes the object identified by {@link DeleteOperation#getObject()} from the storage.
 * </p>
 * 
 */
class DeleteOperationTransformer implements IEditorToStorageTransformer
{
    /**
     * Expects {@link DeleteOperation} parameter.
     */
    @Override
    public StorageOperation execute(IArchiveFacade2 archiveFacade, IStorageFacade2 storageFacade, EditorOperation operation)
        throws ServiceException
    {
        // EditorService picks this transformer by the operation's exact class, so the cast matches
        // for calls made through it; any other operation type fails here with ClassCastException.
        DeleteOperation deleteOperation = (DeleteOperation) operation;
        // Uses the same metadata-id mapping as the save and tag transformers, so a delete targets
        // the object they write.
        YaddaObjectID id = IntegrationHelper.createMetaDataId(deleteOperation.getObject());
        // The storage-package DeleteOperation is written in full because the editor
        // DeleteOperation of the same simple name is imported.
        return new pl.edu.sybeto.yadda.service2.storage.operation.DeleteOperation(id);
    }
}
