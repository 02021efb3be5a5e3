package pl.edu.sybeto.yadda.service2.editor;

/**
 * How a batch runs: each operation on its own (SEQUENTIAL), or all or none (TRANSACTIONAL).
 */
public enum ExecutionMode {
    SEQUENTIAL,
    TRANSACTIONAL
}
