/*
 * Carries only the id of a listed catalog object, fixed at construction since there is no setter.
 */
package pl.edu.sybeto.yadda.service2;

import java.io.Serializable;

/**
 * The meta-data of a listed catalog object.
 */
public class CatalogObjectMeta implements Serializable {

    private static final long serialVersionUID = 1L;

    private YaddaObjectID id;

    public CatalogObjectMeta(YaddaObjectID id) {
        this.id = id;
    }

    public YaddaObjectID getId() {
        return id;
    }
}
