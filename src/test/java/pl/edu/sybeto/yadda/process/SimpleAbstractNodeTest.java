/*
 * Checks where SimpleAbstractNode sends volume, using a node that upper-cases strings and returns
 * null for the empty one.
 */
package pl.edu.sybeto.yadda.process;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.io.Serializable;
import java.util.*;
import org.junit.Test;

public class SimpleAbstractNodeTest {

    static class Upper extends SimpleAbstractNode<String, String> {
        @Override
        protected String doProcess(String in, Map<String, Serializable> m, IProcessListener l, ProcessingStats s) {
            return in.isEmpty() ? null : in.toUpperCase();
        }
    }

    @Test
    public void resultGoesOnAndNullOrNoTargetSinks() throws Exception {
        Collector<String> c = new Collector<>();
        IProcess<String, String> p = c.start(new Upper());
        p.process(new Element<>("a", 0.5));
        // "a" reaches the Collector, which returns null and sinks 0.5; the empty string gives null
        // in Upper, which sinks its 0.25 itself.
        p.process(new Element<>("", 0.25));
        assertEquals(asList("A"), c.data);
        assertEquals(asList(0.5, 0.25), c.sunk);

        // With no target set, even a result sinks its 2, giving 0.5 + 0.25 + 2 = 2.75.
        new Upper().init(new ProcessContext(null, c)).process(new Element<>("b", 2));
        assertEquals(2.75, c.total(), 1e-9);
    }
}
