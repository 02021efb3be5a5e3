package pl.edu.sybeto.yadda.service2.editor;

import java.io.Serializable;

/**
 * An operation that changes catalog objects.
 */
public abstract class EditorOperation implements Serializable {

    private static final long serialVersionUID = 1L;
}
