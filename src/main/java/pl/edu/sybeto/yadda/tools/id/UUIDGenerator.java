package pl.edu.sybeto.yadda.tools.id;

import java.util.UUID;

/**
 * Generates ids that are random UUID strings.
 */
public class UUIDGenerator {

    /**
     * @param obj ignored
     * @return a new random UUID on every call
     */
    public String generate(Object obj) {
        return UUID.randomUUID().toString();
    }
}
