package pl.edu.sybeto.yadda.service2;

import java.io.Serializable;

/**
 * Identifier of an object in the repository. Two ids are equal when their strings are.
 */
public class YaddaObjectID implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    public YaddaObjectID(String id) {
        this.id = id;
    }

    public YaddaObjectID(YaddaObjectID id) {
        this(id.getId());
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof YaddaObjectID && id.equals(((YaddaObjectID) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
