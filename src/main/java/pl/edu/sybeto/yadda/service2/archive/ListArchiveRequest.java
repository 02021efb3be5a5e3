package pl.edu.sybeto.yadda.service2.archive;

import pl.edu.sybeto.yadda.service2.GenericRequest;

/**
 * Asks for a page of the archive listing. A null resumption token asks for the first page.
 */
public class ListArchiveRequest extends GenericRequest {

    private static final long serialVersionUID = 1L;

    private String resumptionToken;

    public ListArchiveRequest(String resumptionToken) {
        this.resumptionToken = resumptionToken;
    }

    public String getResumptionToken() {
        return resumptionToken;
    }
}
