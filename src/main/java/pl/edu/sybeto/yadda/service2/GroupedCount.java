/*
 * Keeps per-group counts in insertion order, beside a separate total.
 */
package pl.edu.sybeto.yadda.service2;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts per group, in the order added, or a single total count.
 */
public class GroupedCount implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
    private int totalCount;

    public void addCount(String group, int count) {
        // Adding a group again replaces its count but keeps its first position; the total is set
        // apart and never summed from the groups.
        counts.put(group, count);
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
