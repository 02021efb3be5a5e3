package pl.edu.sybeto.yadda.service2;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a listing. A null resumption token means there are no more pages.
 */
public class PagedListResponse<T> extends GenericResponse {

    private static final long serialVersionUID = 1L;

    private List<T> list = new ArrayList<T>();
    private String resumptionToken;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public String getResumptionToken() {
        return resumptionToken;
    }

    public void setResumptionToken(String resumptionToken) {
        this.resumptionToken = resumptionToken;
    }
}
