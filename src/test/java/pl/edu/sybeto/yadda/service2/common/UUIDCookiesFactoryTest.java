/*
 * Checks that produce gives a fresh key on each call, even for equal data, and that consume
 * returns the data once per key, then null, without affecting other keys.
 */
package pl.edu.sybeto.yadda.service2.common;

import static org.junit.Assert.*;

import org.junit.Test;

public class UUIDCookiesFactoryTest {

    @Test
    public void cookieIsConsumedOnce() {
        UUIDCookiesFactory<String> factory = new UUIDCookiesFactory<String>();
        String first = factory.produce("data");
        String second = factory.produce("data");
        assertNotEquals(first, second);
        assertEquals("data", factory.consume(first));
        assertNull(factory.consume(first));
        assertEquals("data", factory.consume(second));
    }
}
