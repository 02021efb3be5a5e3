package pl.edu.sybeto.yadda.ui.stats.prov;

import pl.edu.sybeto.yadda.service2.paging.PagingResponse;
import pl.edu.sybeto.yadda.service2.paging.Token;
import pl.edu.sybeto.yadda.ui.stats.AggregatedCountEntry;

/**
 * Reads aggregated visit counts. Times are epoch millis; null bounds and filters are not applied.
 */
public interface StatisticsProvider {

    enum GroupBy {
        DAY, VISIT_TYPE, VISIT_LEVEL
    }

    enum OrderBy {
        COUNT, DAY_ASC, DAY_DESC, VISIT_TYPE, VISIT_LEVEL
    }

    PagingResponse<AggregatedCountEntry> getAggregatedCount(Long startTime, Long endTime, String visitType,
            String visitLevel, boolean groupByAncestor, GroupBy[] otherGroupBy, OrderBy[] orderBy, int pageLimit);

    int getAggregatedCountResultsSize(Long startTime, Long endTime, String visitType, String visitLevel,
            boolean groupByAncestor, GroupBy[] otherGroupBy);

    PagingResponse<AggregatedCountEntry> getAggregatedCount(String ancExtId, Long startTime, Long endTime,
            String visitType, GroupBy[] groupBy, OrderBy[] orderBy, int pageLimit);

    int getAggregatedCountResultsSize(String ancExtId, Long startTime, Long endTime, String visitType,
            GroupBy[] groupBy);

    /**
     * The page after the one that returned this token.
     */
    PagingResponse<AggregatedCountEntry> getAggregatedCount(Token token);

    int getAggregatedTotalCount(Long startTime, Long endTime, String visitType, String visitLevel);

    int getAggregatedTotalCount(String ancExtId, Long startTime, Long endTime, String visitType);

    int getCount(String objectExtId, Long startTime, Long endTime, String visitType);

    /**
     * @return epoch millis of the last aggregation, or null when none ran
     */
    Long getLastTimeAggregationTimeStamp();
}
