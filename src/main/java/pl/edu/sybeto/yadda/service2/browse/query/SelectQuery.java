package pl.edu.sybeto.yadda.service2.browse.query;

import java.io.Serializable;
import java.util.Objects;

/**
 * A selection to run on the named relation of the browse service. Two queries are equal when their
 * relation names and selections are.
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

    @Override
    public boolean equals(Object o) {
        return o instanceof SelectQuery && Objects.equals(relationName, ((SelectQuery) o).relationName)
                && Objects.equals(selection, ((SelectQuery) o).selection);
    }

    @Override
    public int hashCode() {
        return Objects.hash(relationName, selection);
    }
}
