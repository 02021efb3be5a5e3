package pl.edu.sybeto.yadda.service2.editor;

import pl.edu.sybeto.yadda.service2.GenericRequest;
import pl.edu.sybeto.yadda.service2.GetFeaturesRequest;
import pl.edu.sybeto.yadda.service2.GetFeaturesResponse;
import pl.edu.sybeto.yadda.service2.GetVersionResponse;

/**
 * Changes catalog objects. Failures of single operations come back as errors inside the
 * responses.
 */
public interface IEditor {

    BatchResponse batch(BatchRequest request);

    ExecuteResponse execute(ExecuteRequest request);

    GetFeaturesResponse getFeatures(GetFeaturesRequest request);

    GetVersionResponse getVersionResponse(GenericRequest request);
}
