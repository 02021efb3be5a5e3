/*
 * Adds nothing to GenericResponse, so only its error tells the outcome.
 */
package pl.edu.sybeto.yadda.service2.audit;

import pl.edu.sybeto.yadda.service2.GenericResponse;

public class EventStartResponse extends GenericResponse {

    private static final long serialVersionUID = 1L;
}
