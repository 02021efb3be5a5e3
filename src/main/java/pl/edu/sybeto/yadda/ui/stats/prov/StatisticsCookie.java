/*
 * Holds the parameters of one statistics query: the time range, visit type, grouping, ordering and
 * paging go to the base class, and this class adds a final ancestor-grouping flag and a final
 * visit level that are read back through getters.
 */
package pl.edu.sybeto.yadda.ui.stats.prov;

import pl.edu.sybeto.yadda.service2.browse.Cookie;

/**
 * Cookie implementation used to hold statistics provider parameters
 * 
 * @see Cookie
 * @see StatisticsProvider
 */

public class StatisticsCookie extends AbstractStatisticsCookieBase implements Cookie {

    private final static long serialVersionUID = -822513646267306051L;

    private final Boolean groupByAncestor;

    private final String visitLevel;


    public StatisticsCookie(Long startTime, Long endTime, String visitType, String visitLevel,
            boolean groupByAncestor, StatisticsProvider.GroupBy[] groupBy, StatisticsProvider.OrderBy[] orderBy,
            int pageLimit, int offset) {
    	super(startTime, endTime, visitType, groupBy, orderBy, pageLimit, offset);
        // The primitive boolean argument is autoboxed into the Boolean field, so
        // getGroupByAncestor never returns null.
        this.groupByAncestor = groupByAncestor;
        this.visitLevel = visitLevel;
    }

    public Boolean getGroupByAncestor() {
        return groupByAncestor;
    }

	public String getVisitLevel() {
		return visitLevel;
	}

}
