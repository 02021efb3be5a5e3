/*
 * Request for IEditor.batch, pairing an execution mode with the operations to run; a single
 * operation goes through ExecuteRequest instead.
 */
package pl.edu.sybeto.yadda.service2.editor;

import pl.edu.sybeto.yadda.service2.GenericRequest;

/**
 * Operations to run in order in the given mode.
 */
public class BatchRequest extends GenericRequest {

    private static final long serialVersionUID = 1L;

    private ExecutionMode mode;
    /**
     * Stored as passed, without a copy.
     */
    private EditorOperation[] operations;

    public BatchRequest(ExecutionMode mode, EditorOperation[] operations) {
        this.mode = mode;
        this.operations = operations;
    }

    public ExecutionMode getMode() {
        return mode;
    }

    public EditorOperation[] getOperations() {
        return operations;
    }
}
