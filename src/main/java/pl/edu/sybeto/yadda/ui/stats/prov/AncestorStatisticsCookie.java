/*
 * Adds the ancestor's external id to the shared criteria, which are those the ancExtId overloads
 * of StatisticsProvider take: time window, visit type, grouping, ordering and page limit, plus the
 * offset.
 */
package pl.edu.sybeto.yadda.ui.stats.prov;

/**
 * Cookie of a listing of the objects under one ancestor.
 */
public class AncestorStatisticsCookie extends AbstractStatisticsCookieBase {

    private static final long serialVersionUID = 1L;

    private final String ancExtId;

    public AncestorStatisticsCookie(String ancExtId, Long startTime, Long endTime, String visitType,
            StatisticsProvider.GroupBy[] groupBy, StatisticsProvider.OrderBy[] orderBy, int pageLimit, int offset) {
        super(startTime, endTime, visitType, groupBy, orderBy, pageLimit, offset);
        this.ancExtId = ancExtId;
    }

    public String getAncExtId() {
        return ancExtId;
    }
}
