/*
 * Response carrying one page of archive object metadata and the token for the next page;
 * IntegrationHelper turns it into a catalog listing.
 */
package pl.edu.sybeto.yadda.service3.archive;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.yadda.service2.GenericResponse;
import pl.edu.sybeto.yadda.service2.YaddaError;
import pl.edu.sybeto.yadda.service3.ArchiveObject2Meta;

/**
 * One page of archive objects. A null resumption token means there are no more.
 */
public class ListArchiveObjects2Response extends GenericResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list, so responses built by the no-argument and error constructors
     * iterate as zero objects rather than null.
     */
    private List<ArchiveObject2Meta> page = new ArrayList<ArchiveObject2Meta>();
    private String resumptionToken;

    public ListArchiveObjects2Response() {
    }

    public ListArchiveObjects2Response(YaddaError error) {
        super(error);
    }

    public ListArchiveObjects2Response(List<ArchiveObject2Meta> page, String resumptionToken) {
        this.page = page;
        this.resumptionToken = resumptionToken;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<ArchiveObject2Meta> getPage() {
        return page;
    }

    public String getResumptionToken() {
        return resumptionToken;
    }
}
