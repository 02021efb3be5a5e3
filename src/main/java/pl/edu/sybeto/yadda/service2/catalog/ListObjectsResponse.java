package pl.edu.sybeto.yadda.service2.catalog;

import pl.edu.sybeto.yadda.service2.CatalogObjectMeta;
import pl.edu.sybeto.yadda.service2.PagedListResponse;

/**
 * A page of catalog object meta-data and the number of objects in this page.
 */
public class ListObjectsResponse extends PagedListResponse<CatalogObjectMeta> {

    private static final long serialVersionUID = 1L;

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
