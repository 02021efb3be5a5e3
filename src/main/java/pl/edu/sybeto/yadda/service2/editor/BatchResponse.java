package pl.edu.sybeto.yadda.service2.editor;

import pl.edu.sybeto.yadda.service2.GenericResponse;
import pl.edu.sybeto.yadda.service2.YaddaError;

/**
 * One response per operation, in request order, and an error when the batch as a whole failed.
 */
public class BatchResponse extends GenericResponse {

    private static final long serialVersionUID = 1L;

    private ExecuteResponse[] responses;

    public BatchResponse(ExecuteResponse[] responses, YaddaError error) {
        super(error);
        this.responses = responses;
    }

    public ExecuteResponse[] getResponses() {
        return responses;
    }
}
