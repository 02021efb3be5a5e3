package pl.edu.sybeto.yadda.service3.storage.operation;

/**
 * What a save does with an object already stored at its path.
 */
public enum SavePolicy {
    /**
     * Creates the object, or overwrites the one stored at that path.
     */
    UPDATE_IF_EXISTS
}
