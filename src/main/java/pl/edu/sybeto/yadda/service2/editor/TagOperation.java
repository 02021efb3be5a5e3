package pl.edu.sybeto.yadda.service2.editor;

import pl.edu.sybeto.yadda.service2.YaddaObjectID;

/**
 * Adds and then removes tags of a stored object, so a tag in both lists ends up removed.
 */
public class TagOperation extends EditorOperation {

    private static final long serialVersionUID = 1L;

    private YaddaObjectID object;
    private String[] tagsToAdd;
    private String[] tagsToRemove;

    public TagOperation(YaddaObjectID object, String[] tagsToAdd, String[] tagsToRemove) {
        this.object = object;
        this.tagsToAdd = tagsToAdd;
        this.tagsToRemove = tagsToRemove;
    }

    public YaddaObjectID getObject() {
        return object;
    }

    public String[] getTagsToAdd() {
        return tagsToAdd;
    }

    public String[] getTagsToRemove() {
        return tagsToRemove;
    }
}
