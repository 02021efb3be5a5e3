/*
 * Request for listObjectIds; it adds no fields to the generic request.
 */
package pl.edu.sybeto.yadda.service2.catalog;

import pl.edu.sybeto.yadda.service2.GenericRequest;

public class LimitedListObjectsRequest extends GenericRequest {

    private static final long serialVersionUID = 1L;
}
