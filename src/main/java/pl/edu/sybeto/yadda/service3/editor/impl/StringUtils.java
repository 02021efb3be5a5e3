package pl.edu.sybeto.yadda.service3.editor.impl;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Both methods return a set-based result. Duplicates collapse, and element order is not preserved.
 */
class StringUtils {

    /**
     * add additional elements to basic array with no Duplicates
     * @param basic
     * @param toAdd
     */
    public static String[] addWithNoDups(String[] basic, String... toAdd) {
        // A null basic array is treated as empty.
        final String[] results = basic == null ? new String[0]
                : basic;
        if (toAdd == null) {
            // With nothing to add, basic is returned as is, not deduplicated. Callers that need
            // unique elements must pass a non-null toAdd.
            return results;
        }
        final Set<String> hs = new HashSet<String>(results.length);
        hs.addAll(Arrays.asList(results));
        // For example, {"a","b"} plus "b","c" gives a, b and c once each, in any order.
        hs.addAll(Arrays.asList(toAdd));

        return hs.toArray(new String[hs.size()]);
    }

    /**
     * remove elements from basic array with no Duplicates
     * @param basic
     * @param toRemove
     */
    public static String[] removeWithNoDups(String[] basic, String... toRemove) {
        final String[] results = basic == null ? new String[0] : basic;
        if (toRemove == null) {
            return results;
        }
        final Set<String> hs = new HashSet<String>(results.length);
        hs.addAll(Arrays.asList(results));
        // Duplicates already in basic also collapse. For example, {"a","a","b"} minus "b" gives
        // {"a"}.
        hs.removeAll(Arrays.asList(toRemove));

        return hs.toArray(new String[hs.size()]);

    }

}
