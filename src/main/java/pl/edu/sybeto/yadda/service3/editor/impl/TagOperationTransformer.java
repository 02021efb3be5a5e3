package pl.edu.sybeto.yadda.service3.editor.impl;

import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.editor.EditorOperation;
import pl.edu.sybeto.yadda.service2.editor.TagOperation;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service2.storage.operation.StorageOperation;
import pl.edu.sybeto.yadda.service3.ArchiveObjectFacade;
import pl.edu.sybeto.yadda.service3.IEditorToStorageTransformer;
import pl.edu.sybeto.yadda.service3.IntegrationHelper;
import pl.edu.sybeto.yadda.service3.archive.IArchiveFacade2;
import pl.edu.sybeto.yadda.service3.storage.IStorageFacade2;

/**
 * <p>
 * Updates all tags mentioned in {@link TagOperation#getTagsToAdd()} and {@link TagOperation#getTagsToRemove()}
 * for object identified by {@link TagOperation#getObject()}.
 * </p>
 * 
 */
class TagOperationTransformer implements IEditorToStorageTransformer {

    /**
     * Reads archive object with all its parts using the archive facade. The
     * new tags are merged with existing ones in the archive object, the
     * removed ones are dropped and a merge operation is built.
     * 
     * Expects {@link TagOperation} parameter.
     */
    @Override
    public StorageOperation execute(final IArchiveFacade2 archiveFacade, final IStorageFacade2 storageFacade, final EditorOperation operation)
            throws ServiceException {
        final TagOperation tagOperation = (TagOperation) operation;

        // Uses the meta-data id, the same form that SaveOperationTransformer stores under.
        final YaddaObjectID id = IntegrationHelper.createMetaDataId(tagOperation.getObject());

        // obtain all parts from archive object
        ArchiveObjectFacade archiveObject = archiveFacade.getObjectWithAllParts(id, true);

        // join new tags with existing ones
        String[] tags = StringUtils.addWithNoDups(null, archiveObject.getTags());
        tags = StringUtils.addWithNoDups(tags, tagOperation.getTagsToAdd());
        // Removal runs after addition, so a tag in both lists ends up removed. For example,
        // existing {a,b}, add {c}, remove {a,c} gives {b}.
        tags = StringUtils.removeWithNoDups(tags, tagOperation.getTagsToRemove());

        archiveObject.setTags(tags);

        // create operation that merge parts
        return storageFacade.buildMergeOperation(archiveObject, id);
    }

}
