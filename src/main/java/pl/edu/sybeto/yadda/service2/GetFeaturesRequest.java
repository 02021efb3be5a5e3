/*
 * Adds no fields to GenericRequest, so only its header fields carry data.
 */
package pl.edu.sybeto.yadda.service2;

public class GetFeaturesRequest extends GenericRequest {

    private static final long serialVersionUID = 1L;
}
