/*
 * Checks that LORIterator walks a first ListObjectsResponse and then the pages its resumption
 * tokens lead to, with count() following each page's own count.
 */
package pl.edu.sybeto.yadda.service2.catalog.impl;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import pl.edu.sybeto.yadda.service2.CatalogObjectMeta;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.catalog.ListObjectsResponse;

public class LORIteratorTest {

    private static ListObjectsResponse page(String token, int count, String... ids) {
        ListObjectsResponse r = new ListObjectsResponse();
        for (String id : ids) {
            r.getList().add(new CatalogObjectMeta(new YaddaObjectID(id)));
        }
        r.setResumptionToken(token);
        r.setCount(count);
        return r;
    }

    /** Five pages of 2, 1, 0, 3 and 2 items, each counting its own items. */
    private static LORIterator pages() {
        final Map<String, ListObjectsResponse> pages = new HashMap<String, ListObjectsResponse>();
        pages.put("t1", page("t2", 1, "c"));
        pages.put("t2", page("t3", 0));
        pages.put("t3", page("t4", 3, "d", "e", "f"));
        pages.put("t4", page(null, 2, "g", "h"));
        // Later pages are looked up by token; the last has a null token.
        return new LORIterator(page("t1", 2, "a", "b"), pages::get);
    }

    @Test
    public void iteratesAllPagesAndCountsTheSameWithOrWithoutHasNext() {
        LORIterator it = pages();
        StringBuilder seen = new StringBuilder();
        while (it.hasNext()) {
            seen.append(it.next().getId()).append(it.count());
        }
        // count() after each next() is what remains of the current page's count, and a used-up
        // page is replaced at once by the next non-empty one: after b the count is c's page, 1,
        // and after c the empty page is skipped, giving 3.
        assertEquals("a1b1c3d2e1f2g1h0", seen.toString());
        it = pages();
        seen.setLength(0);
        for (int i = 0; i < 8; i++) {
            seen.append(it.next().getId()).append(it.count());
        }
        // Calling hasNext() or not must not change that.
        assertEquals("a1b1c3d2e1f2g1h0", seen.toString());
        assertFalse(it.hasNext());
    }
}
