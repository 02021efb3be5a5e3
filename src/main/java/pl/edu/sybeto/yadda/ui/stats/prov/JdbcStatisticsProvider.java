/*
 * Builds and runs SQL queries over an aggregated visit-statistics table (agg_visit_stats) and maps
 * the rows into AggregatedCountEntry pages or plain integer totals. Each query method puts
 * together its SELECT, WHERE, GROUP BY, ORDER BY and LIMIT/OFFSET text step by step, gathering
 * bind arguments in the same order as the placeholders, then hands both to the injected
 * SimpleJdbcOperations. Paged queries return a Token that holds a cookie with every original
 * parameter plus the advanced offset, so getAggregatedCount(Token) can rebuild the next page. The
 * shared static maps translate GroupBy and OrderBy values into SQL fragments, and the
 * insertTimestapInsteadOfMillis flag controls how day values are bound and read back.
 */
package pl.edu.sybeto.yadda.ui.stats.prov;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcOperations;

import pl.edu.sybeto.yadda.service2.paging.PagingResponse;
import pl.edu.sybeto.yadda.service2.paging.Token;
import pl.edu.sybeto.yadda.ui.stats.AggregatedCountEntry;

/**
 * Implements StatisticsProvider with plain SQL text. Every query reads agg_visit_stats, except the
 * last-aggregation lookup, which reads visit_stats_meta_info.
 */
public class JdbcStatisticsProvider implements StatisticsProvider {
	
	/**
	 * Column names of agg_visit_stats. They are used both when building SQL and when reading
	 * values from the ResultSet by name, so each one has to match the real column exactly.
	 */
	public static final String FIELD_COUNT = "count";
	public static final String FIELD_DAY = "day";
	public static final String FIELD_LAST_AGGR_STAMP = "last_aggregation_stamp";
	public static final String FIELD_EXT_ID = "ext_id";
	public static final String FIELD_ANC_EXT_ID = "ancestor_ext_id";
	public static final String FIELD_VISIT_LEVEL = "visit_level";
	public static final String FIELD_VISIT_TYPE = "visit_type";
	public static final String FIELD_ID_ISSN = "issn";
	public static final String FIELD_ID_EISSN = "eissn";
	public static final String FIELD_ID_DOI = "doi";
	public static final String FIELD_ID_AUX = "aux_id";
	public static final String FIELD_ID_COLLECTION = "collection_id";
	
	/**
	 * Translates OrderBy values into ORDER BY fragments. "sum desc" refers to the SUM alias from
	 * the paged SELECT, so COUNT ordering only works in the queries that define that alias. Any
	 * value missing from the map makes the query methods throw.
	 */
	protected static final Map<OrderBy, String> orderByMap = new HashMap<OrderBy, String>();
	
	/**
	 * Translates GroupBy values into column names that are appended after the main grouping
	 * column. It is shared by all instances and filled in the constructor.
	 */
	protected static final Map<GroupBy, String> groupByMap = new HashMap<GroupBy, String>();
	
	protected SimpleJdbcOperations jdbcTemplate;
	
	/**
	 * When true, times are bound as java.sql.Timestamp and day is read back with getTimestamp.
	 * When false, raw epoch millis are bound and day is read with getLong.
	 */
	protected boolean insertTimestapInsteadOfMillis;
	
	/**
	 * Fills the static maps. Building another instance writes the same entries again, so the map
	 * contents do not change. Timestamp binding is the default until the setter overrides it.
	 */
	public JdbcStatisticsProvider() {
		orderByMap.put(OrderBy.COUNT, "sum desc");
		orderByMap.put(OrderBy.DAY_ASC, "day");
		orderByMap.put(OrderBy.DAY_DESC, "day desc");
		orderByMap.put(OrderBy.VISIT_TYPE, "visit_type");
		orderByMap.put(OrderBy.VISIT_LEVEL, "visit_level");
		
		groupByMap.put(GroupBy.DAY, "day");
		groupByMap.put(GroupBy.VISIT_TYPE, "visit_type");
		groupByMap.put(GroupBy.VISIT_LEVEL, "visit_level");
		
		insertTimestapInsteadOfMillis = true;
	}
	
	@Override
	public PagingResponse<AggregatedCountEntry> getAggregatedCount(Long startTime, Long endTime, String visitType, String visitLevel, boolean groupByAncestor, GroupBy[] otherGroupBy, OrderBy[] orderBy, int pageLimit) {
		// A first page always starts at offset 0. Later pages come through
		// getAggregatedCount(Token).
		return getAggregatedCount(new StatisticsCookie(startTime, endTime, visitType, visitLevel, groupByAncestor, otherGroupBy, orderBy, pageLimit, 0));
	}
	
	/**
	 * Builds one page of per-object sums, grouped by ext_id or by ancestor_ext_id. The parameters
	 * are read back from the cookie, so a fresh call and a continued call go through the same
	 * code.
	 */
	protected PagingResponse<AggregatedCountEntry> getAggregatedCount(StatisticsCookie cookie) {
		Long startTime = cookie.getStartTime();
		Long endTime = cookie.getEndTime();
		String visitType = cookie.getVisitType();
		String visitLevel = cookie.getVisitLevel();
		boolean groupByAncestor = cookie.getGroupByAncestor();
		GroupBy[] otherGroupBy = cookie.getGroupBy();
		OrderBy[] orderBy = cookie.getOrderBy();
		int pageLimit = cookie.getPageLimit();
		int offset = cookie.getOffset();
		
		// The main grouping column. With groupByAncestor the rows of all descendants collapse into
		// one row per ancestor.
		String mainGroupByField = groupByAncestor ? FIELD_ANC_EXT_ID : FIELD_EXT_ID;
		StringBuffer query = new StringBuffer();
		query.append("SELECT SUM(").append(FIELD_COUNT).append(") as sum");
		// The alias "grouper" lets the row mapper read the main key under one name, whichever
		// column was grouped.
		query.append(',').append(mainGroupByField + " as grouper");
		if (!groupByAncestor) {
			// When grouping by ext_id, ancestor_ext_id is not a grouping column, so it is wrapped
			// in max() to stay valid in an aggregate query. With ancestor grouping it is already
			// the key and is left out.
			query.append(',').append("max(" + FIELD_ANC_EXT_ID + ") as " + FIELD_ANC_EXT_ID);
		}
		query.append(',').append("max(" + FIELD_VISIT_LEVEL + ") as " + FIELD_VISIT_LEVEL);
		// visit_type goes in as a plain column only when it is also in the GROUP BY. Otherwise it
		// must be aggregated, and max() picks one value per group.
		if (containsGroupByClause(otherGroupBy, GroupBy.VISIT_TYPE)) {
			query.append(',').append(FIELD_VISIT_TYPE);
		} else {
			query.append(',').append("max(" + FIELD_VISIT_TYPE + ") as " + FIELD_VISIT_TYPE);
		}
		query.append(',').append("max(" + FIELD_ID_ISSN + ") as " + FIELD_ID_ISSN);
		query.append(',').append("max(" + FIELD_ID_EISSN + ") as " + FIELD_ID_EISSN);
		query.append(',').append("max(" + FIELD_ID_DOI	 + ") as " + FIELD_ID_DOI);
		query.append(',').append("max(" + FIELD_ID_AUX	+ ") as " + FIELD_ID_AUX);
        query.append(",").append("max(" + FIELD_ID_COLLECTION + ") as " + FIELD_ID_COLLECTION);
		if (containsGroupByClause(otherGroupBy, GroupBy.DAY)) {
			query.append(',').append(FIELD_DAY);
		}
		query.append(' ');
		// "WHERE 1=1" lets every optional filter below start with "AND", whichever of them are
		// present.
		query.append("FROM agg_visit_stats WHERE 1=1 ");
		
		List<Object> args = new ArrayList<Object>();
		
		// BETWEEN is inclusive at both ends. For example, start=1000 and end=2000 keep days from
		// 1000 to 2000 inclusive, and with only start=1000 the filter becomes day >= 1000.
		// Arguments are added in the same order as their placeholders.
		if (startTime != null && endTime != null) {
			query.append("AND ").append(FIELD_DAY).append(" between ? AND ? ");
			// The same epoch-millis value is bound either as a Timestamp or as a Long, depending
			// on how the day column is stored.
			args.add(insertTimestapInsteadOfMillis ? new Timestamp(startTime) : startTime);
			args.add(insertTimestapInsteadOfMillis ? new Timestamp(endTime) : endTime);
		} else {
			if (startTime != null) {
				query.append("AND ").append(FIELD_DAY).append(" >= ? ");
				args.add(insertTimestapInsteadOfMillis ? new Timestamp(startTime) : startTime);
			}
			
			if (endTime != null) {
				query.append("AND ").append(FIELD_DAY).append(" <= ? ");
				args.add(insertTimestapInsteadOfMillis ? new Timestamp(endTime) : endTime);
			}
		}
	
		if (visitType != null) {
			query.append("AND ").append(FIELD_VISIT_TYPE).append(" = ? ");
			args.add(visitType);
		}
		
		if (visitLevel != null) {
			query.append("AND ").append(FIELD_VISIT_LEVEL).append(" = ? ");
			args.add(visitLevel);
		}
		
		// The GROUP BY always starts with the main column, and the requested extra columns follow
		// it. DAY and VISIT_TYPE here match the plain columns added to the SELECT above.
		query.append("group by " + mainGroupByField);
		
		// group by
		if (otherGroupBy != null) {
			for (GroupBy currentGB : otherGroupBy) {
				if (!groupByMap.containsKey(currentGB)) {
					// An unmapped GroupBy fails here, before any SQL is sent.
					throw new RuntimeException(currentGB + " field is not supported by this implementation!");
				}
				query.append(',').append(groupByMap.get(currentGB));
			}
		}
		
		// order by
		query.append(' ');
		query.append("order by ");
		// The fragments are comma-joined in the order the caller gave them. With no ordering, rows
		// are sorted by the grouping column so that page boundaries stay stable between calls.
		if (orderBy != null && orderBy.length > 0) {
			for (int i = 0; i<orderBy.length; i++) {
				if (!orderByMap.containsKey(orderBy[i])) {
					throw new RuntimeException(orderBy[i] + " field is not supported by this implementation!");
				}
				
				if (i>0) {
					query.append(',');
				}
				query.append(orderByMap.get(orderBy[i]));
			}
		} else {
			query.append(mainGroupByField);
		}
		query.append(' ');
		
		// paging
		if (pageLimit < Integer.MAX_VALUE) {
			query.append("LIMIT ");
			query.append(pageLimit);
			
			if (offset>0) {
				query.append(" OFFSET ");
				query.append(offset);
			}
		}
		
		// Each row becomes one entry. The four identifier columns go into a map under
		// "id:"-prefixed keys, and collection_id is passed as a separate argument. day is read
		// only when DAY grouping put it into the SELECT, otherwise the entry gets null.
		List<AggregatedCountEntry> results = jdbcTemplate.query(query.toString(), new ParameterizedRowMapper<AggregatedCountEntry>() {
			@Override
			public AggregatedCountEntry mapRow(ResultSet rs, int rowNum) throws SQLException {
				Map<String, String> auxParams = new HashMap<String, String>();
				auxParams.put("id:issn", rs.getString(FIELD_ID_ISSN));
				auxParams.put("id:eissn", rs.getString(FIELD_ID_EISSN));
				auxParams.put("id:doi", rs.getString(FIELD_ID_DOI));
				auxParams.put("id:aux_id", rs.getString(FIELD_ID_AUX));
				// With ancestor grouping, the grouper already holds the ancestor id, so the
				// ancestor argument is null. Otherwise it carries the max() value selected above.
				return new AggregatedCountEntry(rs.getString("grouper"),
						groupByAncestor ? null : rs.getString(FIELD_ANC_EXT_ID),
						rs.getString(FIELD_ID_COLLECTION),
						rs.getString(FIELD_VISIT_TYPE), 
						rs.getString(FIELD_VISIT_LEVEL), 
						auxParams, 
						rs.getInt("sum"),
						containsGroupByClause(otherGroupBy, GroupBy.DAY) ?
								(insertTimestapInsteadOfMillis ? 
										rs.getTimestamp(FIELD_DAY).getTime() : 
										rs.getLong(FIELD_DAY)) : 
					null);
			}
		}, args.toArray(new Object[args.size()]));
		
		if (results != null) {
			// The next cookie copies every parameter and moves the offset forward by the rows just
			// read. For example, offset 20 with 20 rows returned gives 40. A full page sets
			// hasNextPage, so a last page that happens to be exactly full still reports a next
			// page, and that next call comes back empty.
			Token token = new Token(new StatisticsCookie(startTime, endTime, visitType, visitLevel, groupByAncestor, otherGroupBy, orderBy, pageLimit, offset + results.size()), results.size());
			token.setHasNextPage(results.size() == pageLimit);
			return new PagingResponse<AggregatedCountEntry>(results, token);
		} else {
			// With no result list there is no cookie to continue from, so the token carries null
			// and reports no next page.
			Token token = new Token(null, 0);
			token.setHasNextPage(false);
			return new PagingResponse<AggregatedCountEntry>(Collections.<AggregatedCountEntry>emptyList(), token);
		}
		
	}
	
	/**
	 * A linear scan using equals. A null or empty array always yields false.
	 */
	protected boolean containsGroupByClause(GroupBy[] groupBys, GroupBy toBeFound) {
		if (groupBys != null && groupBys.length > 0) {
			for (int i = 0; i<groupBys.length; i++) {
				if (toBeFound.equals(groupBys[i])) {
					return true;
				}
			}
		}
		
		return false;
	}

	@Override
	public int getAggregatedCountResultsSize(Long startTime, Long endTime, String visitType, String visitLevel, boolean groupByAncestor, GroupBy[] otherGroupBy) {
		String mainGroupByField = groupByAncestor ? FIELD_ANC_EXT_ID : FIELD_EXT_ID;
		StringBuffer query = new StringBuffer();
		query.append("SELECT count(*) FROM( ");
		query.append("SELECT " + mainGroupByField + " ");
		// group by
		if (otherGroupBy != null) {
			for (GroupBy currentGB : otherGroupBy) {
				if (!groupByMap.containsKey(currentGB)) {
					// The grouping list is checked twice, once for the select list and once for
					// the GROUP BY. The first pass already rejects unsupported values.
					throw new RuntimeException(currentGB + " field is not supported by this implementation!");
				}
				query.append(',').append(groupByMap.get(currentGB));
			}
		}
		query.append(" ");
		query.append("FROM agg_visit_stats WHERE 1=1 ");
		
		List<Object> args = new ArrayList<Object>();
		
		if (startTime != null && endTime != null) {
			query.append("AND ").append(FIELD_DAY).append(" between ? AND ? ");
			args.add(insertTimestapInsteadOfMillis ? new Timestamp(startTime) : startTime);
			args.add(insertTimestapInsteadOfMillis ? new Timestamp(endTime) : endTime);
		} else {
			if (startTime != null) {
				query.append("AND ").append(FIELD_DAY).append(" >= ? ");
				args.add(insertTimestapInsteadOfMillis ? new Timestamp(startTime) : startTime);
			}
			
			if (endTime != null) {
				query.append("AND ").append(FIELD_DAY).append(" <= ? ");
				args.add(insertTimestapInsteadOfMillis ? new Timestamp(endTime) : endTime);
			}
		}
	
		if (visitType != null) {
			query.append("AND ").append(FIELD_VISIT_TYPE).append(" = ? ");
			args.add(visitType);
		}
		
		if (visitLevel != null) {
			query.append("AND ").append(FIELD_VISIT_LEVEL).append(" = ? ");
			args.add(visitLevel);
		}
		
		query.append("group by " + mainGroupByField);
		
		// group by
		if (otherGroupBy != null) {
			for (GroupBy currentGB : otherGroupBy) {
				if (!groupByMap.containsKey(currentGB)) {
					throw new RuntimeException(currentGB + " field is not supported by this implementation!");
				}
				query.append(',').append(groupByMap.get(currentGB));
			}
		}
		
		// The derived table needs an alias, since dialects such as PostgreSQL and MySQL reject an
		// unnamed subquery in FROM.
		query.append(") as foo");
	
		return jdbcTemplate.queryForInt(query.toString(), args.toArray(new Object[args.size()]));
	}

	@Override
	public PagingResponse<AggregatedCountEntry> getAggregatedCount(String ancExtId, Long startTime, Long endTime, String visitType, GroupBy[] groupBy, OrderBy[] orderBy, int pageLimit) {
		// The ancestor variant always starts at offset 0. Its cookie type sends later pages back
		// to the ancestor query.
		return getAggregatedCount(new AncestorStatisticsCookie(ancExtId, startTime, endTime, visitType, groupBy, orderBy, pageLimit, 0));
	}
	
	/**
	 * Lists the direct rows under one ancestor, grouped by ext_id plus any extra grouping. Unlike
	 * the general variant, it has no visitLevel filter.
	 */
	protected PagingResponse<AggregatedCountEntry> getAggregatedCount(final AncestorStatisticsCookie cookie) {
		String ancExtId = cookie.getAncExtId();
		Long startTime = cookie.getStartTime();
		Long endTime = cookie.getEndTime();
		String visitType = cookie.getVisitType();
		GroupBy[] groupBy = cookie.getGroupBy();
		OrderBy[] orderBy = cookie.getOrderBy();
		int pageLimit = cookie.getPageLimit();
		int offset = cookie.getOffset();
		
		// Rejected up front, because the WHERE clause binds this value as its first argument.
		if (ancExtId == null) {
			throw new RuntimeException("ancestor extId cannot be null!");
		}
		
		StringBuffer query = new StringBuffer("SELECT SUM(").append(FIELD_COUNT).append(") as sum");
		query.append(',').append(FIELD_EXT_ID + " as grouper");
		query.append(',').append("max(" + JdbcStatisticsProvider.FIELD_VISIT_LEVEL + ") as " + JdbcStatisticsProvider.FIELD_VISIT_LEVEL);
		if (containsGroupByClause(groupBy, GroupBy.VISIT_TYPE)) {
			query.append(',').append(FIELD_VISIT_TYPE);
		} else {
			query.append(',').append("max(" + FIELD_VISIT_TYPE	+ ") as " + FIELD_VISIT_TYPE);
		}
		query.append(',').append("max(" + JdbcStatisticsProvider.FIELD_ID_ISSN	+ ") as " + JdbcStatisticsProvider.FIELD_ID_ISSN);
		query.append(',').append("max(" + JdbcStatisticsProvider.FIELD_ID_EISSN	+ ") as " + JdbcStatisticsProvider.FIELD_ID_EISSN);
		query.append(',').append("max(" + JdbcStatisticsProvider.FIELD_ID_DOI	+ ") as " + JdbcStatisticsProvider.FIELD_ID_DOI);
		query.append(',').append("max(" + JdbcStatisticsProvider.FIELD_ID_AUX + ") as " + JdbcStatisticsProvider.FIELD_ID_AUX);
        query.append(",").append("max(" + FIELD_ID_COLLECTION + ") as " + FIELD_ID_COLLECTION);
		if (containsGroupByClause(groupBy, GroupBy.DAY)) {
			query.append(',').append(FIELD_DAY);
		}
		query.append(' ');
		query.append("FROM agg_visit_stats ");
		query.append("WHERE " + FIELD_ANC_EXT_ID + " = ? ");
		
		List<Object> args = new ArrayList<Object>();
		// The ancestor id is added first so that it matches the first placeholder, ahead of the
		// time and type arguments.
		args.add(ancExtId);
		
		if (startTime != null && endTime != null) {
			query.append("AND ").append(FIELD_DAY).append(" between ? AND ? ");
			args.add(insertTimestapInsteadOfMillis ? new Timestamp(startTime) : startTime);
			args.add(insertTimestapInsteadOfMillis ? new Timestamp(endTime) : endTime);
		} else {
			if (startTime != null) {
				query.append("AND ").append(FIELD_DAY).append(" >= ? ");
				args.add(insertTimestapInsteadOfMillis ? new Timestamp(startTime) : startTime);
			}
			
			if (endTime != null) {
				query.append("AND ").append(FIELD_DAY).append(" <= ? ");
				args.add(insertTimestapInsteadOfMillis ? new Timestamp(endTime) : endTime);
			}
		}
	
		if (visitType != null) {
			query.append("AND ").append(FIELD_VISIT_TYPE).append(" = ? ");
			args.add(visitType);
		}
	
		// ext_id is the fixed main grouping column here, which matches the "grouper" alias above.
		query.append("group by " + FIELD_EXT_ID);
		
		// group by
		if (groupBy != null) {
			for (GroupBy currentGB : groupBy) {
				if (!groupByMap.containsKey(currentGB)) {
					throw new RuntimeException(currentGB + " field is not supported by this implementation!");
				}
				query.append(',').append(groupByMap.get(currentGB));
			}
		}
		
		
		// order by
		query.append(' ');
		query.append("order by ");
		if (orderBy != null && orderBy.length > 0) {
			for (int i = 0; i<orderBy.length; i++) {
				if (!orderByMap.containsKey(orderBy[i])) {
					throw new RuntimeException(orderBy[i] + " field is not supported by this implementation!");
				}
				
				if (i>0) {
					query.append(',');
				}
				query.append(orderByMap.get(orderBy[i]));
			}
		} else {
			// The default ordering by ext_id keeps page boundaries stable across calls.
			query.append(FIELD_EXT_ID);
		}
		query.append(' ');
		
		// paging
		if (pageLimit < Integer.MAX_VALUE) {
			query.append("LIMIT ");
			query.append(pageLimit);
			
			if (offset>0) {
				query.append(" OFFSET ");
				query.append(offset);
			}
		}
		
		List<AggregatedCountEntry> results = jdbcTemplate.query(query.toString(), new ParameterizedRowMapper<AggregatedCountEntry>() {
			@Override
			public AggregatedCountEntry mapRow(ResultSet rs, int rowNum) throws SQLException {
				Map<String, String> auxParams = new HashMap<String, String>();
				auxParams.put("id:issn", rs.getString(FIELD_ID_ISSN));
				auxParams.put("id:eissn", rs.getString(FIELD_ID_EISSN));
				auxParams.put("id:doi", rs.getString(FIELD_ID_DOI));
				auxParams.put("id:aux_id", rs.getString(FIELD_ID_AUX));
				// The ancestor argument is always null here, since the caller already knows which
				// ancestor it asked for.
				return new AggregatedCountEntry(rs.getString("grouper"),
						null,
						rs.getString(FIELD_ID_COLLECTION),
						rs.getString(FIELD_VISIT_TYPE), 
						rs.getString(FIELD_VISIT_LEVEL), 
						auxParams, 
						rs.getInt("sum"),
						containsGroupByClause(groupBy, GroupBy.DAY) ?
								(insertTimestapInsteadOfMillis ? 
										rs.getTimestamp(FIELD_DAY).getTime() : 
										rs.getLong(FIELD_DAY)) : 
					null);
			}
		}, args.toArray(new Object[args.size()]));
		
		if (results != null) {
			// An AncestorStatisticsCookie is stored so that getAggregatedCount(Token) sends the
			// next page back to this method.
			Token token = new Token(new AncestorStatisticsCookie(ancExtId, startTime, endTime, visitType, groupBy, orderBy, pageLimit, offset + results.size()), results.size());
			token.setHasNextPage(results.size() == pageLimit);
			return new PagingResponse<AggregatedCountEntry>(results, token);
		} else {
			Token token = new Token(null, 0);
			token.setHasNextPage(false);
			return new PagingResponse<AggregatedCountEntry>(Collections.<AggregatedCountEntry>emptyList(), token);
		}
	}
	
	@Override
	public int getAggregatedCountResultsSize(String ancExtId, Long startTime, Long endTime, String visitType, GroupBy[] groupBy) {
		if (ancExtId == null) {
			throw new RuntimeException("ancestor extId cannot be null!");
		}
		
		// Only the extra grouping columns are selected, or "1" when there are none. The count
		// comes from the number of groups formed by ext_id plus those columns.
		StringBuffer query = new StringBuffer("SELECT count(*) FROM (");
		
		query.append("SELECT ");
		
		// group by
		if (groupBy != null && groupBy.length > 0) {
			// idx only controls the commas between the listed columns. Unlike the other count
			// query, this one does not select ext_id.
			int idx = 0;
			for (GroupBy currentGB : groupBy) {
				if (!groupByMap.containsKey(currentGB)) {
					throw new RuntimeException(currentGB + " field is not supported by this implementation!");
				}
				if (idx>0) {
					query.append(',');
				}
				query.append(groupByMap.get(currentGB));
				idx++;
			}
		} else {
			// A constant keeps the inner SELECT valid when there are no extra columns, while the
			// GROUP BY below still forms one group per ext_id.
			query.append("1");
		}

		query.append(" ");
		query.append("FROM agg_visit_stats ");
		query.append("WHERE " + FIELD_ANC_EXT_ID + " = ? ");
		
		List<Object> args = new ArrayList<Object>();
		args.add(ancExtId);
		
		if (startTime != null && endTime != null) {
			query.append("AND ").append(FIELD_DAY).append(" between ? AND ? ");
			args.add(insertTimestapInsteadOfMillis ? new Timestamp(startTime) : startTime);
			args.add(insertTimestapInsteadOfMillis ? new Timestamp(endTime) : endTime);
		} else {
			if (startTime != null) {
				query.append("AND ").append(FIELD_DAY).append(" >= ? ");
				args.add(insertTimestapInsteadOfMillis ? new Timestamp(startTime) : startTime);
			}
			
			if (endTime != null) {
				query.append("AND ").append(FIELD_DAY).append(" <= ? ");
				args.add(insertTimestapInsteadOfMillis ? new Timestamp(endTime) : endTime);
			}
		}
	
		if (visitType != null) {
			query.append("AND ").append(FIELD_VISIT_TYPE).append(" = ? ");
			args.add(visitType);
		}
		
		query.append("group by " + FIELD_EXT_ID);
		
		// group by
		if (groupBy != null) {
			for (GroupBy currentGB : groupBy) {
				if (!groupByMap.containsKey(currentGB)) {
					throw new RuntimeException(currentGB + " field is not supported by this implementation!");
				}
				query.append(',').append(groupByMap.get(currentGB));
			}
		}
		
		query.append(") as foo");
		return jdbcTemplate.queryForInt(query.toString(), args.toArray(new Object[args.size()]));
	}
	
	@Override
	public PagingResponse<AggregatedCountEntry> getAggregatedCount(Token token) {
		// The type of the cookie picks the query. Any cookie that is not an
		// AncestorStatisticsCookie is cast to StatisticsCookie, so a token from another provider
		// fails with a ClassCastException.
		if (token.getCookie() instanceof AncestorStatisticsCookie) {
			return getAggregatedCount((AncestorStatisticsCookie)token.getCookie());
		} else {
			return getAggregatedCount((StatisticsCookie)token.getCookie());
		}	
	}
	
	@Override
	public int getAggregatedTotalCount(Long startTime, Long endTime, String visitType, String visitLevel) {
		// One SUM over every matching row, with no grouping, using the same optional time, type
		// and level filters as the paged query.
		StringBuffer query = new StringBuffer("SELECT SUM(").append(FIELD_COUNT).append(") FROM agg_visit_stats WHERE 1=1 ");
		List<Object> args = new ArrayList<Object>();
		
		if (startTime != null && endTime != null) {
			query.append("AND ").append(FIELD_DAY).append(" between ? AND ? ");
			args.add(insertTimestapInsteadOfMillis ? new Timestamp(startTime) : startTime);
			args.add(insertTimestapInsteadOfMillis ? new Timestamp(endTime) : endTime);
		} else {
			if (startTime != null) {
				query.append("AND ").append(FIELD_DAY).append(" >= ? ");
				args.add(insertTimestapInsteadOfMillis ? new Timestamp(startTime) : startTime);
			}
			
			if (endTime != null) {
				query.append("AND ").append(FIELD_DAY).append(" <= ? ");
				args.add(insertTimestapInsteadOfMillis ? new Timestamp(endTime) : endTime);
			}
		}
	
		if (visitType != null) {
			query.append("AND ").append(FIELD_VISIT_TYPE).append(" = ? ");
			args.add(visitType);
		}

		if (visitLevel != null) {
			query.append("AND ").append(FIELD_VISIT_LEVEL).append(" = ? ");
			args.add(visitLevel);
		}
		
		return jdbcTemplate.queryForInt(query.toString(), args.toArray(new Object[args.size()]));
	}

	@Override
	public int getAggregatedTotalCount(String ancExtId, Long startTime, Long endTime, String visitType) {
		if (ancExtId == null) {
			throw new RuntimeException("ancestor extId cannot be null!");
		}
		
		// Sums all rows whose ancestor_ext_id matches, which makes this the total behind the
		// ancestor-scoped pages.
		StringBuffer query = new StringBuffer("SELECT SUM(").append(FIELD_COUNT).append(") FROM agg_visit_stats WHERE " + FIELD_ANC_EXT_ID + " = ? ");
		List<Object> args = new ArrayList<Object>();
		args.add(ancExtId);
		
		if (startTime != null && endTime != null) {
			query.append("AND ").append(FIELD_DAY).append(" between ? AND ? ");
			args.add(insertTimestapInsteadOfMillis ? new Timestamp(startTime) : startTime);
			args.add(insertTimestapInsteadOfMillis ? new Timestamp(endTime) : endTime);
		} else {
			if (startTime != null) {
				query.append("AND ").append(FIELD_DAY).append(" >= ? ");
				args.add(insertTimestapInsteadOfMillis ? new Timestamp(startTime) : startTime);
			}
			
			if (endTime != null) {
				query.append("AND ").append(FIELD_DAY).append(" <= ? ");
				args.add(insertTimestapInsteadOfMillis ? new Timestamp(endTime) : endTime);
			}
		}
	
		if (visitType != null) {
			query.append("AND ").append(FIELD_VISIT_TYPE).append(" = ? ");
			args.add(visitType);
		}

		return jdbcTemplate.queryForInt(query.toString(), args.toArray(new Object[args.size()]));
	}

	@Override
	public int getCount(String objectExtId, Long startTime, Long endTime, String visitType) {
		// Rejected before the SQL is built, because the id is the first bound argument.
		if (objectExtId == null) {
			throw new RuntimeException("object extId cannot be null!");
		}
		
		// Sums the rows of a single object, matched by ext_id, within the optional time window and
		// visit type.
		StringBuffer query = new StringBuffer("SELECT SUM(").append(FIELD_COUNT).append(") FROM agg_visit_stats WHERE " + FIELD_EXT_ID + " = ? ");
		List<Object> args = new ArrayList<Object>();
		args.add(objectExtId);
		
		if (startTime != null && endTime != null) {
			query.append("AND ").append(FIELD_DAY).append(" between ? AND ? ");
			args.add(insertTimestapInsteadOfMillis ? new Timestamp(startTime) : startTime);
			args.add(insertTimestapInsteadOfMillis ? new Timestamp(endTime) : endTime);
		} else {
			if (startTime != null) {
				query.append("AND ").append(FIELD_DAY).append(" >= ? ");
				args.add(insertTimestapInsteadOfMillis ? new Timestamp(startTime) : startTime);
			}
			
			if (endTime != null) {
				query.append("AND ").append(FIELD_DAY).append(" <= ? ");
				args.add(insertTimestapInsteadOfMillis ? new Timestamp(endTime) : endTime);
			}
		}
	
		if (visitType != null) {
			query.append("AND ").append(FIELD_VISIT_TYPE).append(" = ? ");
			args.add(visitType);
		}

		return jdbcTemplate.queryForInt(query.toString(), args.toArray(new Object[args.size()]));
	}

	/**
	 * Every query method calls this template, so it has to be set before any of them run.
	 */
	public void setJdbcTemplate(SimpleJdbcOperations jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
	
	/**
	 * Jeśli true, zamiast long do zapytań wysyłane są obiekty typu {@link Timestamp}.
	 * @param insertTimestapInsteadOfMillis
	 */
	public void setInsertTimestapInsteadOfMillis(
			boolean insertTimestapInsteadOfMillis) {
		// This also changes how the row mappers read day, so it has to match the type of the
		// stored column.
		this.insertTimestapInsteadOfMillis = insertTimestapInsteadOfMillis;
	}

	@Override
	public Long getLastTimeAggregationTimeStamp() {
		// Only the first row of the meta table is read. The table is expected to hold one
		// aggregation stamp.
		String query = "SELECT " + FIELD_LAST_AGGR_STAMP + " FROM visit_stats_meta_info LIMIT 1";
		
		ParameterizedRowMapper<Long> rowMapper = new ParameterizedRowMapper<Long>() {
			public Long mapRow(ResultSet rs, int rowNum) throws SQLException {
				// The stored timestamp is converted to epoch millis.
				return rs.getTimestamp(FIELD_LAST_AGGR_STAMP).getTime();
			}
		};
		
		List<Long> results = jdbcTemplate.query(query, rowMapper);
		// Returns null when the meta table has no rows.
		if (results == null || results.isEmpty()) return null;
		return results.get(0);
	}
	
}
