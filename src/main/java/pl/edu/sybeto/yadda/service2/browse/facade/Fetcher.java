package pl.edu.sybeto.yadda.service2.browse.facade;

import pl.edu.sybeto.yadda.service2.browse.InvalidCookieException;
import pl.edu.sybeto.yadda.service2.browse.NoSuchRelationException;

/**
 * Pages through the tuples a selection found.
 */
public interface Fetcher {

    IPage getPage();

    /**
     * Replaces the current page with the next one of at most pageSize tuples (empty past the end).
     */
    void fetchNext(int pageSize) throws NoSuchRelationException, InvalidCookieException;
}
