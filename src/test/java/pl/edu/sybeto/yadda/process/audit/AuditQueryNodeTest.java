/*
 * Checks that AuditQueryNode passes on every result of its query function, sinking the input's
 * volume with the last one, or at once when there are none.
 */
package pl.edu.sybeto.yadda.process.audit;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;
import pl.edu.sybeto.yadda.audit.query.*;
import pl.edu.sybeto.yadda.process.*;

public class AuditQueryNodeTest {

    @Test
    public void eachResultGoesOnAndTheLastCarriesTheVolume() throws Exception {
        List<QueryResult> r = asList(new QueryResult(), new QueryResult(), new QueryResult());
        AuditEventsQuery none = new AuditEventsQuery();
        Collector<QueryResult> c = new Collector<>();
        IProcess<AuditEventsQuery, QueryResult> p =
                c.start(new AuditQueryNode(q -> q == none ? new ArrayList<>() : r));
        p.process(new Element<>(new AuditEventsQuery(), 0.5));
        assertEquals(r, c.data);
        assertEquals(asList(0.0, 0.0, 0.5), c.sunk);

        p.process(new Element<>(none, 0.25));
        assertEquals(3, c.data.size());
        assertEquals(0.75, c.total(), 1e-9);
    }
}
