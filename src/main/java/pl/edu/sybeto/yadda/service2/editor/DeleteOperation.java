/*
 * Editor operation naming the object to delete by its id, sent alone in an ExecuteRequest or
 * inside a BatchRequest.
 */
package pl.edu.sybeto.yadda.service2.editor;

import pl.edu.sybeto.yadda.service2.YaddaObjectID;

/**
 * Deletes a stored object.
 */
public class DeleteOperation extends EditorOperation {

    private static final long serialVersionUID = 1L;

    private YaddaObjectID object;

    public DeleteOperation(YaddaObjectID object) {
        this.object = object;
    }

    public YaddaObjectID getObject() {
        return object;
    }
}
