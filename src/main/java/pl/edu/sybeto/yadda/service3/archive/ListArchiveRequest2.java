/*
 * Adds no fields; its type selects the paged IArchive2.listObjects overload, resumed with the
 * previous page's token.
 */
package pl.edu.sybeto.yadda.service3.archive;

import pl.edu.sybeto.yadda.service2.archive.ListArchiveRequest;

public class ListArchiveRequest2 extends ListArchiveRequest {

    private static final long serialVersionUID = 1L;

    public ListArchiveRequest2(String resumptionToken) {
        super(resumptionToken);
    }
}
