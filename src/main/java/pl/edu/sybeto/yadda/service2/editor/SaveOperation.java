package pl.edu.sybeto.yadda.service2.editor;

import pl.edu.sybeto.yadda.service2.CatalogObject;

/**
 * Stores the object, replacing a stored one with the same id.
 */
public class SaveOperation extends EditorOperation {

    private static final long serialVersionUID = 1L;

    private CatalogObject<String> object;

    public SaveOperation(CatalogObject<String> object) {
        this.object = object;
    }

    public CatalogObject<String> getObject() {
        return object;
    }
}
