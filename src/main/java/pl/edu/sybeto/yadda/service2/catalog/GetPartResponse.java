package pl.edu.sybeto.yadda.service2.catalog;

import java.util.Date;

import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.GenericResponse;

/**
 * The part asked for, or none when the object lacks it, and the time of the answer.
 */
public class GetPartResponse<T> extends GenericResponse {

    private static final long serialVersionUID = 1L;

    private CatalogObjectPart<T> part;
    private Date responseStamp;

    public CatalogObjectPart<T> getPart() {
        return part;
    }

    public void setPart(CatalogObjectPart<T> part) {
        this.part = part;
    }

    public void setResponseStamp(Date responseStamp) {
        this.responseStamp = responseStamp;
    }
}
