/*
 * Holds an object's id, optional tags and an ordered, growable list of parts. getParts hands out
 * the live list, so changes made to it change the object.
 */
package pl.edu.sybeto.yadda.service2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A catalog object: its id, tags and parts.
 */
public class CatalogObject<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private YaddaObjectID id;
    private String[] tags;
    /**
     * The list starts empty, so addPart works on a new object, while tags stay null until setTags
     * is called.
     */
    private List<CatalogObjectPart<T>> parts = new ArrayList<CatalogObjectPart<T>>();

    public CatalogObject(YaddaObjectID id) {
        this.id = id;
    }

    public YaddaObjectID getId() {
        return id;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public List<CatalogObjectPart<T>> getParts() {
        return parts;
    }

    public void addPart(CatalogObjectPart<T> part) {
        parts.add(part);
    }
}
