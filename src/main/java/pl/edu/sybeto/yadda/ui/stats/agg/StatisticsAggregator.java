package pl.edu.sybeto.yadda.ui.stats.agg;

import org.joda.time.ReadableDateTime;

/**
 * Turns raw visits into aggregated counts.
 */
public interface StatisticsAggregator {

    /**
     * @param dateTime cutoff: only visits stamped before it are aggregated
     */
    void aggregate(ReadableDateTime dateTime);
}
