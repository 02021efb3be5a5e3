/*
 * Records visits in raw_visit_stats and skips repeats. consume counts earlier rows for the same
 * object, visit type and visitor inside a window that ends at the visit's own time. It inserts a
 * row only when that count is zero. Depending on insertTimestapInsteadOfMillis, stamps are bound
 * either as java.sql.Timestamp or as epoch milliseconds.
 */
package pl.edu.sybeto.yadda.ui.stats;

import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.simple.SimpleJdbcOperations;

/**
 * Visit consumer configured with a JDBC template and deduplication settings
 *
 * 
 */
public class JdbcVisitConsumer implements VisitConsumer {

    final protected Logger log = LoggerFactory.getLogger(getClass());
    protected SimpleJdbcOperations jdbcTemplate;
    /**
     * Both window lengths are in seconds. consume multiplies them by 1000L, so the millisecond
     * arithmetic is done in long.
     */
    protected int metaDeduplTimeSecs = 10;
    protected int contentDeduplTimeSecs = 30;
    protected boolean insertTimestapInsteadOfMillis = true;
    protected DbType dbType = DbType.POSTGRES;

    /**
     * Stores the visit as a raw_visit_stats row, unless the same visitor already visited the same
     * object with the same visit type within that type's window ("content" visits use the content
     * window, all others the metadata one).
     */
    public void consume(VisitStatsDTO visitStats) {
        long time = visitStats.getTime();
        // Example: with a stored content visit at 100000 ms and the 30 s default, a repeat at
        // 120000 checks (90000, 120000] and is skipped. A repeat at 130000 checks (100000,
        // 130000], finds nothing because the lower bound is exclusive, and is stored.
        long window = ("content".equals(visitStats.getVisitType()) ? contentDeduplTimeSecs : metaDeduplTimeSecs) * 1000L;
        if (jdbcTemplate.queryForInt("SELECT count(*) FROM raw_visit_stats WHERE ext_id=? AND visit_type=? AND visitor=? AND stamp>? AND stamp<=?",
                visitStats.getExtId(), visitStats.getVisitType(), visitStats.getVisitor(), stamp(time - window), stamp(time)) > 0) {
            log.debug("repeated visit of " + visitStats.getExtId() + " skipped");
            return;
        }
        jdbcTemplate.update("INSERT INTO raw_visit_stats (ext_id, ancestor_ext_id, collection_id, visit_type, visit_level, visitor, stamp) VALUES (?,?,?,?,?,?,?)",
                visitStats.getExtId(), visitStats.getAncestorExtId(), visitStats.getCollectionId(), visitStats.getVisitType(),
                visitStats.getVisitLevel(), visitStats.getVisitor(), stamp(time));
    }

    private Object stamp(long millis) {
        // The same conversion is used for the window bounds and for the stored value, so the
        // comparison and the stored rows use one representation.
        return insertTimestapInsteadOfMillis ? new Timestamp(millis) : millis;
    }

    public void setJdbcTemplate(SimpleJdbcOperations jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    public void setMetaDeduplTimeSecs(int metaDeduplTimeSecs) {
        this.metaDeduplTimeSecs = metaDeduplTimeSecs;
    }

    public void setContentDeduplTimeSecs(int contentDeduplTimeSecs) {
        this.contentDeduplTimeSecs = contentDeduplTimeSecs;
    }

    public void setInsertTimestapInsteadOfMillis(boolean insertTimestapInsteadOfMillis) {
        this.insertTimestapInsteadOfMillis = insertTimestapInsteadOfMillis;
    }

    public void setDbType(DbType dbType) {
        this.dbType = dbType;
    }
}
