/*
 * Carries the criteria a paged statistics query was run with: the epoch-millis window, the
 * visit-type filter, grouping and ordering, the page size and the offset of the page. Every field
 * is final and set once by the protected constructor, which subclasses call with their own key
 * added; the getters hand back the stored values, the arrays as the same instances.
 */
package pl.edu.sybeto.yadda.ui.stats.prov;

import pl.edu.sybeto.yadda.service2.browse.Cookie;

/**
 * The query criteria and page position shared by the statistics cookies.
 */
public abstract class AbstractStatisticsCookieBase implements Cookie {

    private static final long serialVersionUID = 1L;

    /**
     * Either bound may be null, which StatisticsProvider treats as no bound on that side.
     */
    private final Long startTime;
    private final Long endTime;
    private final String visitType;
    private final StatisticsProvider.GroupBy[] groupBy;
    private final StatisticsProvider.OrderBy[] orderBy;
    private final int pageLimit;
    private final int offset;

    protected AbstractStatisticsCookieBase(Long startTime, Long endTime, String visitType,
            StatisticsProvider.GroupBy[] groupBy, StatisticsProvider.OrderBy[] orderBy, int pageLimit, int offset) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.visitType = visitType;
        this.groupBy = groupBy;
        this.orderBy = orderBy;
        this.pageLimit = pageLimit;
        this.offset = offset;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getVisitType() {
        return visitType;
    }

    public StatisticsProvider.GroupBy[] getGroupBy() {
        return groupBy;
    }

    public StatisticsProvider.OrderBy[] getOrderBy() {
        return orderBy;
    }

    public int getPageLimit() {
        return pageLimit;
    }

    /**
     * Rows skipped before this page.
     */
    public int getOffset() {
        return offset;
    }
}
