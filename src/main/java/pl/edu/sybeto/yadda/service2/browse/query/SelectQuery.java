package pl.edu.sybeto.yadda.service2.browse.query;

import java.io.Serializable;

/**
 * A selection to run on the named relation of the browse service.
 */
public class SelectQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    private String relationName;
    private String selection;

    public SelectQuery(String relationName, String selection) {
        this.relationName = relationName;
        this.selection = selection;
    }

    public String getRelationName() {
        return relationName;
    }

    public String getSelection() {
        return selection;
    }
}
