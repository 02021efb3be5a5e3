/*
 * Answer of listTypes, holding the type names as a plain array set by the service.
 */
package pl.edu.sybeto.yadda.service2.catalog;

import pl.edu.sybeto.yadda.service2.GenericResponse;

public class ListTypesResponse extends GenericResponse {

    private static final long serialVersionUID = 1L;

    private String[] types;

    public String[] getTypes() {
        return types;
    }

    public void setTypes(String[] types) {
        this.types = types;
    }
}
