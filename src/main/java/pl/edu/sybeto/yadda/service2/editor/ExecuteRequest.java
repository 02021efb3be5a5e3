/*
 * Request for IEditor.execute carrying one editor operation, such as a save, delete or tag
 * operation; batches use BatchRequest.
 */
package pl.edu.sybeto.yadda.service2.editor;

import pl.edu.sybeto.yadda.service2.GenericRequest;

public class ExecuteRequest extends GenericRequest {

    private static final long serialVersionUID = 1L;

    private EditorOperation operation;

    public ExecuteRequest(EditorOperation operation) {
        this.operation = operation;
    }

    public EditorOperation getOperation() {
        return operation;
    }
}
