/*
 * Checks that SimpleServiceDiscoverer looks a name up in its repository descriptor and hands the
 * endpoint to the first resolver, in list order, that supports it, returning that resolver's
 * connection and endpoint interface. Both getService and getServiceType fail with the same
 * messages for a name the repository lacks and for an address no resolver supports.
 */
package pl.edu.sybeto.yadda.service2.discover;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import pl.edu.sybeto.yadda.service2.EndpointReference;

public class SimpleServiceDiscovererTest {

    /** Supports the addresses with its prefix, connects to itself and serves its own class. */
    static class Resolver implements IEndpointResolver {
        final String prefix;

        Resolver(String prefix) {
            this.prefix = prefix;
        }

        public boolean supports(EndpointReference endpoint) {
            return endpoint.getAddress().startsWith(prefix);
        }

        public Object connect(EndpointReference endpoint) {
            return this;
        }

        /**
         * Returning the runtime class lets an anonymous subclass be told apart from a plain
         * Resolver.
         */
        public Class<?> getEndpointInterface(EndpointReference endpoint) {
            return getClass();
        }
    }

    private static SimpleServiceDiscoverer discoverer(String address, Resolver... resolvers) {
        SimpleServiceDiscoverer discoverer = new SimpleServiceDiscoverer();
        discoverer.setRepositoryDescriptor(new RepositoryDescriptor(
                Collections.<String, Object>singletonMap("catalog", new EndpointReference(address))));
        discoverer.setEndpointResolvers(Arrays.<IEndpointResolver>asList(resolvers));
        return discoverer;
    }

    @Test
    public void firstSupportingResolverServes() {
        // The empty subclass gives first its own class, so getServiceType shows which of the two
        // http resolvers answered.
        Resolver first = new Resolver("http:") {};
        SimpleServiceDiscoverer discoverer = discoverer("http://host/catalog",
                new Resolver("ftp:"), first, new Resolver("http:"));
        assertSame(first, discoverer.getService("catalog"));
        assertEquals(first.getClass(), discoverer.getServiceType("catalog"));
    }

    @Test
    public void unknownNameAndUnsupportedEndpointFail() {
        SimpleServiceDiscoverer discoverer = discoverer("mailto:x", new Resolver("http:"));
        String unknown = "Service editor not found in the repository";
        String unsupported = "Service catalog with on address mailto:x is not supported";
        assertFails(unknown, () -> discoverer.getService("editor"));
        assertFails(unknown, () -> discoverer.getServiceType("editor"));
        assertFails(unsupported, () -> discoverer.getService("catalog"));
        assertFails(unsupported, () -> discoverer.getServiceType("catalog"));
    }

    /**
     * Runnable lets each lookup be passed in, its return value dropped, and the RuntimeException's
     * message is compared exactly.
     */
    private static void assertFails(String message, Runnable lookup) {
        try {
            lookup.run();
            fail();
        } catch (RuntimeException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
