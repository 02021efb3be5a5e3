/*
 * Turns an editor save of a catalog object into a storage save. The catalog object's own id is
 * mapped to its metadata id, the object is converted to an archive object, and the storage facade
 * builds a save at that id's path with the UPDATE_IF_EXISTS policy.
 */
package pl.edu.sybeto.yadda.service3.editor.impl;

import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.editor.EditorOperation;
import pl.edu.sybeto.yadda.service2.editor.SaveOperation;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service2.storage.operation.StorageOperation;
import pl.edu.sybeto.yadda.service3.ArchiveObjectFacade;
import pl.edu.sybeto.yadda.service3.IEditorToStorageTransformer;
import pl.edu.sybeto.yadda.service3.IntegrationHelper;
import pl.edu.sybeto.yadda.service3.archive.IArchiveFacade2;
import pl.edu.sybeto.yadda.service3.storage.IStorageFacade2;
import pl.edu.sybeto.yadda.service3.storage.operation.SavePolicy;

/**
 * <p>
 * Transforms the {@link CatalogObject} of a {@link SaveOperation} into an
 * archive object and builds a save operation which updates the stored object
 * if it already exists.
 * </p>
 * 
 */
class SaveOperationTransformer implements IEditorToStorageTransformer {

    @Override
    public StorageOperation execute(final IArchiveFacade2 archiveFacade, final IStorageFacade2 storageFacade, final EditorOperation operation)
            throws ServiceException {
        // EditorService selects this transformer only for SaveOperation, so the cast matches for
        // calls made through it.
        SaveOperation saveOperation = (SaveOperation) operation;
        CatalogObject catalogObject = saveOperation.getObject();
        // The same createMetaDataId-then-createPath mapping is used by CatalogService.getPart, so
        // a saved object is found there under the same path.
        YaddaObjectID id = IntegrationHelper.createMetaDataId(catalogObject.getId());

        ArchiveObjectFacade archiveObject = IntegrationHelper.transformToArchiveObject(catalogObject);
        // With UPDATE_IF_EXISTS, saving an id that is already stored updates it instead of adding
        // a new object.
        return storageFacade.buildSaveOperation(IntegrationHelper.createPath(id), archiveObject, null, null, SavePolicy.UPDATE_IF_EXISTS);
    }

}
