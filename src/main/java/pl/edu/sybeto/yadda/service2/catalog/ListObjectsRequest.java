package pl.edu.sybeto.yadda.service2.catalog;

import pl.edu.sybeto.yadda.service2.GenericRequest;

/**
 * Asks for a page of catalog objects; a null resumption token asks for the first page.
 */
public class ListObjectsRequest extends GenericRequest {

    private static final long serialVersionUID = 1L;

    private String resumptionToken;

    public ListObjectsRequest(String resumptionToken) {
        this.resumptionToken = resumptionToken;
    }

    public String getResumptionToken() {
        return resumptionToken;
    }
}
