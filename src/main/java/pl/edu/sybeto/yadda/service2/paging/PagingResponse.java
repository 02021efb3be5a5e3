package pl.edu.sybeto.yadda.service2.paging;

import java.io.Serializable;
import java.util.List;

/**
 * One page of results and the token for the next one.
 */
public class PagingResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<T> results;
    private final Token token;

    public PagingResponse(List<T> results, Token token) {
        this.results = results;
        this.token = token;
    }

    public List<T> getResults() {
        return results;
    }

    public Token getToken() {
        return token;
    }
}
