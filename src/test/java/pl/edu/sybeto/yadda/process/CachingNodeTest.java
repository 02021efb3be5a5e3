/*
 * Checks CachingNode wrapped around an AuditQueryNode whose query function logs each query in
 * asked and looks it up in answers, so a query missing from asked was served from the cache. All
 * runs of one test share one pipeline, and so one cache of 4 outputs, while the Collector records
 * outputs and sunk volumes.
 */
package pl.edu.sybeto.yadda.process;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;
import pl.edu.sybeto.yadda.audit.query.*;
import pl.edu.sybeto.yadda.process.audit.AuditQueryNode;

public class CachingNodeTest {

    final Map<AuditEventsQuery, List<QueryResult>> answers = new HashMap<>();
    final List<AuditEventsQuery> asked = new ArrayList<>();
    final Collector<QueryResult> c = new Collector<>();
    IProcess<AuditEventsQuery, QueryResult> p;

    /** Pushes the queries (volume 1) through one pipeline, built on the first call, caching 4 outputs. */
    void run(AuditEventsQuery... qs) throws Exception {
        if (p == null) p = c.start(new CachingNode<>(new AuditQueryNode(q -> {
            asked.add(q);
            // An unknown query fails after being logged, standing for a failing lookup.
            if (!answers.containsKey(q)) throw new IllegalStateException();
            return answers.get(q);
        }), 4));
        for (AuditEventsQuery q : qs) p.process(new Element<>(q, 1));
    }

    AuditEventsQuery query(int results) {
        AuditEventsQuery q = new AuditEventsQuery();
        answers.put(q, Collections.nCopies(results, new QueryResult()));
        return q;
    }

    @Test
    public void replaysCachedOutputsSplittingTheVolume() throws Exception {
        AuditEventsQuery q = query(3), none = query(0);
        run(q, q, none, none);
        assertEquals(asList(q, none), asked);
        // The replayed q yields the same three outputs right after the first three; the first q
        // sinks 0, 0, 1 as AuditQueryNode does, its replay spreads the volume at 1/3 per output,
        // and none sinks 1 both times.
        assertEquals(answers.get(q), c.data.subList(3, 6));
        // an input without outputs sinks its volume when replayed too
        assertEquals(asList(0.0, 0.0, 1.0, 1 / 3.0, 1 / 3.0, 1 / 3.0, 1.0, 1.0), c.sunk);
    }

    @Test
    public void evictsLeastRecentlyUsedPastCacheSize() throws Exception {
        AuditEventsQuery a = query(3), b = query(1), d = query(1);
        // a is used again before d comes, so b (not a) is dropped when 5 outputs are held
        run(a, b, a, d, a, b);
        // Of six inputs only four reach the lookup, yet each input still sinks its volume of 1, so
        // the total is 6.
        assertEquals(asList(a, b, d, b), asked);
        assertEquals(6, c.total(), 1e-9);
    }

    @Test
    public void failedInputIsNotCached() throws Exception {
        AuditEventsQuery q = new AuditEventsQuery();
        try {
            run(q);
            fail();
        } catch (IllegalStateException expected) {
        }
        answers.put(q, asList(new QueryResult()));
        run(q);
        // The failed query sank no volume and was asked again, so nothing of it was cached.
        assertEquals(asList(q, q), asked);
        assertEquals(1, c.total(), 1e-9);
    }
}
