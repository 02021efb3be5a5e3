/*
 * Checks BrowserSelectNode against Rows, a fake fetcher paging through n numbered rows, with the
 * select function curried over the two names of the SelectQuery. A whole select sends each tuple
 * on in order and sinks volume 1 in total; failures while paging must surface as runtime
 * exceptions, and a CachingNode in front replays an equal query.
 */
package pl.edu.sybeto.yadda.process.browse;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.io.Serializable;
import org.junit.Test;
import pl.edu.sybeto.yadda.process.*;
import pl.edu.sybeto.yadda.service2.browse.*;
import pl.edu.sybeto.yadda.service2.browse.facade.*;
import pl.edu.sybeto.yadda.service2.browse.query.SelectQuery;

public class BrowserSelectNodeTest {

    /**
     * Shared with Rows: the row count, and fail mode 0 for none, 1 to throw
     * NoSuchRelationException and 2 InvalidCookieException once the rows run out.
     */
    int n, fail;

    /** n rows numbered from 0, in pages of 1000; past them the page is empty, or fetchNext throws
     * as fail says. */
    class Rows implements Fetcher, IPage {
        int at;
        Serializable[][] page = {};

        public IPage getPage() {
            return this;
        }

        public void fetchNext(int size) throws NoSuchRelationException, InvalidCookieException {
            assertEquals(1000, size);
            // Moving past the previous page first makes at the index of this page's first row;
            // with n = 2500 the pages hold 1000, 1000, 500 and then 0 rows.
            at += page.length;
            if (at == n && fail == 1) throw new NoSuchRelationException();
            if (at == n && fail == 2) throw new InvalidCookieException();
            page = new Serializable[Math.min(size, n - at)][];
            for (int i = 0; i < page.length; i++) page[i] = new Serializable[] {at + i};
        }

        public Serializable[][] getData() {
            return page;
        }

        public int size() {
            return page.length;
        }
    }

    Collector<Serializable[]> run(int n, int fail) throws Exception {
        this.n = n;
        this.fail = fail;
        Collector<Serializable[]> c = new Collector<>();
        c.start(new BrowserSelectNode(r -> s -> r.equals("r") && s.equals("s") ? new Rows() : null))
                .process(new Element<>(new SelectQuery("r", "s"), 1));
        // Each run's Collector sinks, in total, the single unit of volume fed in.
        assertEquals(1, c.total(), 1e-9);
        return c;
    }

    @Test
    public void everyTupleOfEveryPageGoesOnInOrder() throws Exception {
        Collector<Serializable[]> c = run(2500, 0);
        assertEquals(2500, c.data.size());
        for (int i = 0; i < 2500; i++) {
            assertEquals(i, c.data.get(i)[0]);
            // Only the last tuple carries the volume.
            assertEquals(i < 2499 ? 0 : 1, c.sunk.get(i), 0);
        }
    }

    @Test
    public void noTuplesSinkTheVolumeMissingRelationOrInvalidCookieFail() throws Exception {
        // With no rows the empty first page sinks 1 without sending anything on.
        assertEquals(asList(1.0), run(0, 0).sunk);
        for (int f = 1; f < 3; f++) {
            try {
                run(0, f);
                fail();
            } catch (RuntimeException expected) {
            }
        }
    }

    @Test
    public void cachingNodeReplaysAnEqualNewQuery() throws Exception {
        n = 2;
        int[] selects = {0};
        Collector<Serializable[]> c = new Collector<>();
        IProcess<SelectQuery, Serializable[]> p = c.start(new CachingNode<>(new BrowserSelectNode(r -> s -> {
            selects[0]++;
            return new Rows();
        }), 4));
        p.process(new Element<>(new SelectQuery("r", "s"), 1));
        p.process(new Element<>(new SelectQuery("r", "s"), 1));
        // The second query, equal but a separate instance, is answered from the cache: one select,
        // and 2 + 2 tuples.
        assertEquals(1, selects[0]);
        assertEquals(4, c.data.size());
    }
}
