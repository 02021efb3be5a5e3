/*
 * Runs the visit statistics pipeline on a real database. Visits go through JdbcVisitConsumer into
 * the raw table, JdbcStatisticsAggregator turns them into per-day aggregates, and
 * JdbcStatisticsProvider answers counts and pages over those aggregates. The same scenario runs on
 * in-memory SQLite and, when the stats.pg.url property is set, on PostgreSQL. Each test must call
 * open first, since it builds the schema and wires all three components to one connection. Further
 * tests check the consumer's repeat windows and, on PostgreSQL, how aggregates are enriched with
 * identifiers read from catalog objects.
 */
package pl.edu.sybeto.yadda.ui.stats;

import static org.junit.Assert.assertEquals;
import static pl.edu.sybeto.yadda.ui.stats.prov.StatisticsProvider.GroupBy.*;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.joda.time.DateTime;
import org.junit.Assume;
import org.junit.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

import pl.edu.sybeto.model.bwmeta.desklight.Element;
import pl.edu.sybeto.model.bwmeta.desklight.Identifier;
import pl.edu.sybeto.yadda.repo.id.YaddaIdConstants;
import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.catalog.impl.CatalogFacade;
import pl.edu.sybeto.yadda.service2.editor.ExecuteRequest;
import pl.edu.sybeto.yadda.service2.editor.SaveOperation;
import pl.edu.sybeto.yadda.service2.paging.PagingResponse;
import pl.edu.sybeto.yadda.service3.catalog.impl.CatalogService;
import pl.edu.sybeto.yadda.service3.editor.impl.EditorService;
import pl.edu.sybeto.yadda.stubs.archive.InMemoryArchive;
import pl.edu.sybeto.yadda.ui.stats.agg.JdbcStatisticsAggregator;
import pl.edu.sybeto.yadda.ui.stats.agg.PreviousDayAggregatorWrapper;
import pl.edu.sybeto.yadda.ui.stats.prov.JdbcStatisticsProvider;
import pl.edu.sybeto.yadda.ui.stats.prov.StatisticsProvider.GroupBy;
import pl.edu.sybeto.yadda.ui.stats.prov.StatisticsProvider.OrderBy;

public class VisitStatsTest {

    static final String C = "content", M = "meta";
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000.
     */
    static final long D = 86400000L;
    /**
     * mid is today's local midnight and y is one day earlier, so visits at y fall on yesterday and
     * visits at mid fall on today.
     */
    final long now = System.currentTimeMillis(), mid = new DateTime().toDateMidnight().getMillis(), y = mid - D;
    boolean sqlite;
    SimpleJdbcTemplate db;
    JdbcVisitConsumer consumer = new JdbcVisitConsumer();
    JdbcStatisticsAggregator agg = new JdbcStatisticsAggregator();
    JdbcStatisticsProvider prov = new JdbcStatisticsProvider();

    void open(boolean lite) {
        sqlite = lite;
        String url = lite ? "jdbc:sqlite::memory:" : System.getProperty("stats.pg.url");
        // Without the property, the PostgreSQL tests are skipped rather than failed.
        Assume.assumeNotNull(url);
        // One connection that is never really closed, so an in-memory SQLite database keeps its
        // tables across all calls; SQLite would give each new :memory: connection an empty
        // database.
        SingleConnectionDataSource ds = new SingleConnectionDataSource(url, "postgres", "", true);
        db = new SimpleJdbcTemplate(ds);
        // A PostgreSQL database outlives the test, so tables left by an earlier run are dropped
        // before the schema script recreates them.
        if (!lite) {
            db.update("DROP TABLE IF EXISTS raw_visit_stats, agg_visit_stats, visit_stats_meta_info");
        }
        DatabasePopulatorUtils.execute(new ResourceDatabasePopulator() {{ addScript(new ClassPathResource("visit-stats-schema.sql")); }}, ds);
        consumer.setJdbcTemplate(db);
        // PostgreSQL columns get timestamps and SQLite columns plain milliseconds; consumer,
        // aggregator and provider are all set alike so they agree.
        consumer.setInsertTimestapInsteadOfMillis(!lite);
        agg.setJdbcTemplate(db);
        agg.setInsertTimestapInsteadOfMillis(!lite);
        // Enrichment needs catalog access, which only enrichmentOnPostgres sets up.
        agg.setEnrichData(false);
        agg.setDbType(lite ? DbType.SQLITE : DbType.POSTGRES);
        prov.setJdbcTemplate(db);
        prov.setInsertTimestapInsteadOfMillis(!lite);
    }

    /** Objects under "j2" are books, all others journal articles. */
    void visit(String id, String anc, String type, String visitor, long time) {
        consumer.consume(new VisitStatsDTO(id, anc, "coll", type, "j2".equals(anc) ? YaddaIdConstants.ID_LEVEL_BOOK_BOOK
                : YaddaIdConstants.ID_LEVEL_JOURNAL_ARTICLE, visitor, time));
    }

    long day(long t) {
        // Must match the day values the provider returns, or rows prints raw numbers instead of Y
        // and T. SQLite days start at UTC midnight (t / D * D), PostgreSQL days at local midnight.
        return sqlite ? t / D * D : new DateTime(t).withTimeAtStartOfDay().getMillis();
    }

    String rows(PagingResponse<AggregatedCountEntry> r) {
        String s = "";
        for (AggregatedCountEntry e : r.getResults()) {
            Long d = e.getDay();
            s += e.getExtId() + "/" + e.getVisitType() + ":" + e.getCount() + (d == null ? "" : "@" + (d == day(y) ? "Y" : d == day(mid) ? "T" : d)) + " ";
        }
        return s;
    }

    String pages(PagingResponse<AggregatedCountEntry> r) {
        String s = rows(r);
        // Follows the token until it reports no next page, joining the pages with |.
        while (r.getToken().isHasNextPage()) {
            s += "|" + rows(r = prov.getAggregatedCount(r.getToken()));
        }
        return s;
    }

    void countVisitsAndProvide() {
        visit("a1", "j1", M, "v1", y);
        visit("a1", "j1", M, "v1", y + 5000); // repeat inside 10 s
        visit("a1", "j1", M, "v1", y + 15000);
        visit("a1", "j1", C, "v1", y + 15000);
        visit("a1", "j1", C, "v1", y + 35000); // repeat inside 30 s
        visit("a2", "j1", M, "v2", y);
        // Two visitors of b1 at the same moment both count, because the repeat windows apply per
        // visitor.
        visit("b1", "j2", C, "v1", mid);
        visit("b1", "j2", C, "v2", mid);
        PreviousDayAggregatorWrapper wrapper = new PreviousDayAggregatorWrapper();
        wrapper.setAggregator(agg);
        // The previous-day run stops at today's midnight. It counts the four kept visits of
        // yesterday (a1 meta twice, a1 content once, a2 once), while b1's visits at mid wait.
        wrapper.aggregate(null);
        assertEquals(4, prov.getAggregatedTotalCount((Long) null, null, null, null));
        assertEquals(mid, (long) prov.getLastTimeAggregationTimeStamp());
        agg.aggregate(new DateTime(now));
        // Running both aggregations again adds nothing: the totals below still come to the six
        // kept visits.
        wrapper.aggregate(null);
        agg.aggregate(new DateTime(now));
        assertEquals(now, (long) prov.getLastTimeAggregationTimeStamp());

        // A full page promises a next one, so three rows in pages of 3 end with an empty page.
        assertEquals("a1/meta:3 a2/meta:1 b1/content:2 |", pages(prov.getAggregatedCount(null, null, null, null, false, null, null, 3)));
        // With the journal switch on, rows are per ancestor: j1 meta 3 is a1's two meta visits
        // plus a2's one, and the rows are ordered by count, 3, 2, 1.
        assertEquals("j1/meta:3@Y j2/content:2@T j1/content:1@Y ", rows(prov.getAggregatedCount(null, null, null, null, true,
                new GroupBy[]{VISIT_TYPE, DAY}, new OrderBy[]{OrderBy.COUNT, OrderBy.DAY_ASC, OrderBy.VISIT_TYPE}, 9)));
        // Day descending puts today's b1 first, and the two articles of yesterday follow in count
        // order.
        assertEquals("b1/content:2@T a1/meta:3@Y a2/meta:1@Y ", rows(prov.getAggregatedCount(null, null, null, null, false,
                new GroupBy[]{VISIT_LEVEL, DAY}, new OrderBy[]{OrderBy.DAY_DESC, OrderBy.VISIT_LEVEL, OrderBy.COUNT}, 9)));
        // Filtered to j1 and split by visit type: three rows in pages of two, and the second page,
        // not full, ends the paging.
        assertEquals("a1/content:1 a1/meta:2 |a2/meta:1 ", pages(prov.getAggregatedCount("j1", null, null, null,
                new GroupBy[]{VISIT_TYPE}, new OrderBy[]{OrderBy.VISIT_TYPE, OrderBy.COUNT}, 2)));
        // Result sizes count rows: three objects; then three journal and type pairs (j1 meta, j1
        // content, j2 content); then j1's two objects; then j1's three object and type pairs.
        assertEquals(3, prov.getAggregatedCountResultsSize(null, null, null, null, false, null));
        assertEquals(3, prov.getAggregatedCountResultsSize(null, null, null, null, true, new GroupBy[]{VISIT_TYPE}));
        assertEquals(2, prov.getAggregatedCountResultsSize("j1", null, null, null, null));
        assertEquals(3, prov.getAggregatedCountResultsSize("j1", null, null, null, new GroupBy[]{VISIT_TYPE}));
        // Content counted from today's day on is b1's 2; a1's content visit of yesterday is left
        // out.
        assertEquals(2, prov.getAggregatedTotalCount(day(mid), null, C, null));
        assertEquals(3, prov.getAggregatedTotalCount("j1", null, null, M));
        // a1's meta visits of yesterday: the ones at y and at y + 15000.
        assertEquals(2, prov.getCount("a1", day(y), day(y), M));
        assertEquals(1, prov.getCount("a1", null, null, C));
    }

    @Test
    public void jobOnPostgres() {
        open(false);
        countVisitsAndProvide();
    }

    @Test
    public void jobOnSqlite() {
        open(true);
        countVisitsAndProvide();
    }

    @Test
    public void repeatsInsideTheWindowOfTheirTypeAreDropped() {
        open(true);
        visit("a", "j", M, "v1", 0);
        visit("a", "j", M, "v1", 9999);
        // Another visitor here, and another type on the next line, each have their own window, so
        // both visits are kept.
        visit("a", "j", M, "v2", 9999);
        visit("a", "j", C, "v1", 9999);
        // Kept, being 10000 ms after the kept meta visit at 0; the dropped visit at 9999 does not
        // restart the window.
        visit("a", "j", M, "v1", 10000);
        visit("a", "j", C, "v1", 39999);
        // Kept at 30001 ms after the content visit at 9999, while the one at 39999, exactly 30000
        // after it, is dropped.
        visit("a", "j", C, "v1", 40000);
        // Dropped: the meta visit at 9999 (10 s window) and the content visit at 39999 (30 s window).
        assertEquals(5, db.queryForInt("SELECT count(*) FROM raw_visit_stats"));
    }

    @Test
    public void enrichmentOnPostgres() throws Exception {
        open(false);
        InMemoryArchive archive = new InMemoryArchive();
        EditorService editor = new EditorService();
        editor.setArchiveService(archive);
        editor.setStorageService(archive);
        // a1 and b1 get DOI values and b1 also an ISBN, while their ancestors j1 and j2 carry the
        // ISSN and EISSN.
        for (String[] p : new String[][]{{"a1", "DOI=10.1/a1"}, {"j1", "EISSN=1234-567x"}, {"b1", "DOI=10.1/b1 ISBN=12-34-x"},
                {"j2", "ISSN=1111-2222 EISSN=3333-4444"}}) {
            CatalogObject<String> o = new CatalogObject<String>(new YaddaObjectID(p[0]));
            o.addPart(new CatalogObjectPart<String>("BWMETA1", null, p[1]));
            editor.execute(new ExecuteRequest(new SaveOperation(o)));
        }
        CatalogService catalog = new CatalogService();
        catalog.setArchiveService(archive);
        // The aggregator reads the BWMETA1 parts of each visited object and of its ancestor
        // through this catalog.
        agg.setCatalogFacade(new CatalogFacade<String>(catalog));
        // The parts hold "CLASS=value" pairs, split by spaces.
        agg.setBwmetaSerializer((String id, String data) -> {
            List<Identifier> ids = new ArrayList<Identifier>();
            for (String s : data.split(" ")) {
                ids.add(new Identifier("bwmeta1.id-class." + s.split("=")[0], s.split("=")[1]));
            }
            return new Element(ids);
        });
        agg.setEnrichData(true);
        visit("a1", "j1", C, "v1", y);
        visit("b1", "j2", C, "v1", y);
        visit("b1", "j2", M, "v2", y);
        agg.aggregate(new DateTime(now));
        // A second run one second later must change neither the counts nor the identifiers.
        agg.aggregate(new DateTime(now + 1000));
        String s = "";
        for (AggregatedCountEntry e : prov.getAggregatedCount(null, null, null, null, false, null, null, 9).getResults()) {
            // The TreeMap sorts the identifier map so that the joined string comes out in a fixed
            // order.
            s += e.getExtId() + ":" + e.getCount() + new TreeMap<String, String>(e.getAuxParams()) + " ";
        }
        // ISSN and EISSN come from the ancestor journal with hyphens dropped and x upper-cased, so
        // 1234-567x becomes 1234567X. b1's ISBN 12-34-x becomes aux_id 1234X. a1 has no ISBN and
        // j1 no ISSN, so those values are null.
        assertEquals("a1:1{id:aux_id=null, id:doi=10.1/a1, id:eissn=1234567X, id:issn=null} "
                + "b1:2{id:aux_id=1234X, id:doi=10.1/b1, id:eissn=33334444, id:issn=11112222} ", s);
    }
}
