package pl.edu.sybeto.yadda.ui.stats.agg;

import org.joda.time.DateTime;
import org.joda.time.ReadableDateTime;

/**
 * Makes delegate aggregator execute for the previous day. Should be used when
 * you plan to aggregate only one day after each day.
 *
 * 
 */
public class PreviousDayAggregatorWrapper implements StatisticsAggregator {

    protected StatisticsAggregator aggregator;

    @Override
    public void aggregate(ReadableDateTime dateTime) {
        // The argument is ignored. The delegate gets today's midnight in the default zone, so a
        // "stamp before" cutoff reaches the end of yesterday.
        aggregator.aggregate((new DateTime()).toDateMidnight());
    }

    public void setAggregator(StatisticsAggregator aggregator) {
        this.aggregator = aggregator;
    }
}
