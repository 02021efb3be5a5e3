package pl.edu.sybeto.yadda.ui.stats;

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
     * Deduplication windows in seconds: by default 10 for metadata visits and 30 for content
     * visits.
     */
    protected int metaDeduplTimeSecs = 10;
    protected int contentDeduplTimeSecs = 30;
    protected boolean insertTimestapInsteadOfMillis = true;
    protected DbType dbType = DbType.POSTGRES;

    /**
     * Empty body, so every visit passed here is discarded.
     */
    public void consume(VisitStatsDTO visitStats) {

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
