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

    @Test
    public void iteratesAllPagesAndFollowsTheirCounts() {
        final Map<String, ListObjectsResponse> pages = new HashMap<String, ListObjectsResponse>();
        pages.put("t1", page("t2", 0));
        pages.put("t2", page(null, 5, "c"));
        LORIterator it = new LORIterator(page("t1", 2, "a", "b"), pages::get);
        StringBuilder seen = new StringBuilder();
        while (it.hasNext()) {
            seen.append(it.next().getId()).append(it.count());
        }
        assertEquals("a1b0c4", seen.toString());
    }
}
