package pl.edu.sybeto.yadda.service2.impl;

import java.util.Iterator;
import java.util.NoSuchElementException;

import pl.edu.sybeto.yadda.service2.PagedListResponse;

/**
 * Iterates the items of a paged listing, from the given first page on. While a page carries a
 * resumption token, the next page is read through {@link #readMore()} as soon as the current one is
 * used up.
 */
public class PLRIterator<T, R extends PagedListResponse<T>> implements Iterator<T> {

    /**
     * Fetches the page that follows a resumption token.
     */
    public interface More<T, R extends PagedListResponse<T>> {
        R more(String resumptionToken);
    }

    private R response;
    private final More<T, R> more;
    private Iterator<T> items;

    public PLRIterator(R response, More<T, R> more) {
        this.response = response;
        this.more = more;
        this.items = response.getList().iterator();
    }

    @Override
    public boolean hasNext() {
        // A page may be empty while a further one is announced.
        while (!items.hasNext() && response.getResumptionToken() != null) {
            response = readMore();
            items = response.getList().iterator();
        }
        return items.hasNext();
    }

    @Override
    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        T item = items.next();
        // The following page is read as soon as this one is used up.
        hasNext();
        return item;
    }

    /**
     * @return the page following the current one
     */
    protected R readMore() {
        return more.more(response.getResumptionToken());
    }
}
