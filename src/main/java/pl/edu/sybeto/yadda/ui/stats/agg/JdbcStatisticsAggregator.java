/*
 * Turns raw visit rows into per-day counts. aggregate reads the last aggregation stamp and, when
 * enrichData is set, first fills identifier columns (doi, issn, eissn, and aux_id for ISBN) on raw
 * rows. It gets these by looking up each object and its ancestor in the catalog. It then groups
 * the raw rows between the last stamp and the requested time into agg_visit_stats and moves the
 * stamp forward. Enrichment has to come first, because the grouping copies those columns with
 * max(). insertTimestapInsteadOfMillis decides how stamps are bound, and dbType decides how a
 * stamp is cut to its day.
 */
package pl.edu.sybeto.yadda.ui.stats.agg;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.ReadableDateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcOperations;

import pl.edu.sybeto.model.bwmeta.desklight.Element;
import pl.edu.sybeto.model.bwmeta.desklight.Identified;
import pl.edu.sybeto.model.bwmeta.desklight.Identifier;
import pl.edu.sybeto.yadda.common.YaddaException;
import pl.edu.sybeto.yadda.desklight.model.reference.Serializer;
import pl.edu.sybeto.yadda.repo.id.YaddaIdConstants;
import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.catalog.CatalogException;
import pl.edu.sybeto.yadda.service2.catalog.impl.CatalogFacade;
import pl.edu.sybeto.yadda.ui.stats.DbType;

/**
 * Basic statistics data aggregator working on the raw visit stats table.
 * 
 *
 */
public class JdbcStatisticsAggregator implements StatisticsAggregator {

    final protected Logger log = LoggerFactory.getLogger(getClass());
    protected SimpleJdbcOperations jdbcTemplate;
    /**
     * When false, aggregation copies whatever identifier columns the raw rows already hold.
     */
    protected boolean enrichData = true;
    protected CatalogFacade<String> catalogFacade;
    /**
     * Decodes BWMETA1 part data and is tried first in getElement.
     */
    private Serializer<?> bwmetaSerializer;
    /**
     * Decodes BWMETA2 part data and is used only when no BWMETA1 part data is found.
     */
    private Serializer<Identified> bwmeta2Serializer;
    protected boolean insertTimestapInsteadOfMillis = true;
    protected DbType dbType = DbType.POSTGRES;

    /**
     * Enriches the raw rows first when enrichData is set. Then adds the visits stamped from the
     * last aggregation up to (not including) dateTime to agg_visit_stats, one row per object,
     * ancestor, visit type, visit level and day, and records dateTime as the last aggregation
     * stamp. A dateTime not after that stamp does nothing, so no visit is counted twice.
     */
    @Override
    public void aggregate(ReadableDateTime dateTime) {
        // The table holds at most one row, kept so by the delete and insert at the end. When it
        // has no row, from starts at epoch 0, so the first run takes every raw row stamped before
        // dateTime.
        List<Long> last = jdbcTemplate.query("SELECT last_aggregation_stamp FROM visit_stats_meta_info",
                new ParameterizedRowMapper<Long>() {

                    public Long mapRow(ResultSet rs, int rowNum) throws SQLException {
                        return rs.getTimestamp(1).getTime();
                    }
                });
        long from = last.isEmpty() ? 0 : last.get(0);
        // Example: a last stamp of 1000 and a dateTime of 1000 return here, so a second call with
        // the same time adds nothing.
        if (from >= dateTime.getMillis()) {
            log.debug("visits up to " + dateTime + " are already aggregated");
            return;
        }
        if (enrichData) {
            enrichRawData(dateTime);
        }
        // SQLite keeps epoch millis, cut to the UTC day.
        String day = dbType == DbType.SQLITE ? "stamp/86400000*86400000" : "date_trunc('day', stamp)";
        // The range stamp>=from AND stamp<dateTime is half-open, so consecutive runs cover
        // adjacent ranges with no overlap. For the SQLite form, stamp 90000000 gives
        // 90000000/86400000 = 1 by integer division, times 86400000 = 86400000, the start of the
        // second day after the epoch. The day expression appears in both SELECT and GROUP BY, so
        // each group yields one row per day. max() picks one value for each identifier column in a
        // group.
        jdbcTemplate.update("INSERT INTO agg_visit_stats (ext_id, ancestor_ext_id, visit_type, visit_level, day, count, collection_id, doi, issn, eissn, aux_id)"
                + " SELECT ext_id, ancestor_ext_id, visit_type, visit_level, " + day + ", count(*), max(collection_id), max(doi), max(issn), max(eissn), max(aux_id)"
                + " FROM raw_visit_stats WHERE stamp>=? AND stamp<? GROUP BY ext_id, ancestor_ext_id, visit_type, visit_level, " + day,
                stamp(from), stamp(dateTime.getMillis()));
        // Delete then insert, so the table keeps one row whether it started empty or not.
        jdbcTemplate.update("DELETE FROM visit_stats_meta_info");
        jdbcTemplate.update("INSERT INTO visit_stats_meta_info (last_aggregation_stamp) VALUES (?)", stamp(dateTime.getMillis()));
    }

    private Object stamp(long millis) {
        return insertTimestapInsteadOfMillis ? new Timestamp(millis) : millis;
    }

    /**
     * Enriches raw data with real ids from Yadda Catalog
     * 
     * @param dateTime only rows stamped before this moment are enriched
     */
    protected void enrichRawData(ReadableDateTime dateTime) {
        // Each cache maps an object id to its looked-up value, so each distinct id reaches the
        // catalog once per run. A null result, such as a missing element or identifier, is still
        // cached and later skipped. A thrown lookup leaves no entry, so the next row with that id
        // tries again.
        Map<String, String> articleCache = new HashMap<String, String>();
        Map<String, String> journalCache = new HashMap<String, String>();

        log.debug("enriching articles data up to " + dateTime);
        long startTime = System.currentTimeMillis();

        // pull raw data
        List<String[]> journalData = jdbcTemplate.query(
                "select ext_id, ancestor_ext_id from raw_visit_stats where visit_type='content' and visit_level=? and stamp<?",
                new ParameterizedRowMapper<String[]>() {

                    public String[] mapRow(ResultSet rs, int rowNum) throws SQLException {

                        return new String[]{rs.getString(1), rs.getString(2)};
                    }
                },
                new Object[]{YaddaIdConstants.ID_LEVEL_JOURNAL_ARTICLE, insertTimestapInsteadOfMillis ? new Timestamp(dateTime.getMillis()) : dateTime.getMillis()}); // for every entry enrich
        // The rows are content visits at journal-article level stamped before dateTime, with no
        // lower bound, so rows already aggregated are read as well. Element 0 is the article id,
        // and element 1 is its ancestor, which is treated as the journal.
        for (String[] currentEntry : journalData) {
            // enrich articles
            if (!articleCache.containsKey(currentEntry[0])) {
                try {
                    // The DOI is stored exactly as found, without canonizing.
                    articleCache.put(currentEntry[0], getIdFromElement(getElement(currentEntry[0]), "bwmeta1.id-class.DOI"));
                } catch (CatalogException e) {
                    log.error("unable to enrich DOI id for article: " + currentEntry[0] + ",problem occurred when retrieving Element", e);
                } catch (YaddaException e) {
                    log.error("unable to enrich DOI id for article: " + currentEntry[0] + ",problem occurred when retrieving Element", e);
                }
            }

            // enrich journal id
            if (!journalCache.containsKey(currentEntry[1])) {
                try {
                    // Example: an EISSN of 1234-567x is stored as 1234567X.
                    journalCache.put(currentEntry[1], canonizeISSN(getIdFromElement(getElement(currentEntry[1]), "bwmeta1.id-class.EISSN")));
                } catch (CatalogException e) {
                    log.error("unable to enrich EISSN id for journal: " + currentEntry[1] + ",problem occurred when retrieving Element", e);
                } catch (YaddaException e) {
                    log.error("unable to enrich EISSN id for journal: " + currentEntry[1] + ",problem occurred when retrieving Element", e);
                }
            }
        }

        // Skipped when nothing was collected, so no empty batch is sent. The stamp bound limits
        // the updates to the same time range the query read.
        if (!articleCache.isEmpty()) {
            jdbcTemplate.batchUpdate(
                    "UPDATE raw_visit_stats SET doi=? WHERE ext_id=? AND stamp<?",
                    prepareBatchArgs(articleCache, dateTime.getMillis()));
        }
        if (!journalCache.isEmpty()) {
            // Matches on ancestor_ext_id with no visit type filter, so every row under that
            // journal, of any visit type, gets the EISSN.
            jdbcTemplate.batchUpdate(
                    "UPDATE raw_visit_stats SET eissn=? WHERE ancestor_ext_id=? AND stamp<?",
                    prepareBatchArgs(journalCache, dateTime.getMillis()));
        }

        log.debug(journalData.size() + " articles data enriched in " + (System.currentTimeMillis() - startTime) + " ms");
        // bookCache holds [DOI, canonized ISBN] for the doi and aux_id columns. seriesCache holds
        // [canonized ISSN, canonized EISSN] for the issn and eissn columns.
        Map<String, String[]> bookCache = new HashMap<String, String[]>();
        Map<String, String[]> seriesCache = new HashMap<String, String[]>();
        log.debug("enriching books data up to " + dateTime);
        long bookStartTime = System.currentTimeMillis();

        // pull raw data
        List<String[]> bookData = jdbcTemplate.query(
                "select ext_id, ancestor_ext_id from raw_visit_stats where visit_level=? and stamp<?",
                new ParameterizedRowMapper<String[]>() {

                    public String[] mapRow(ResultSet rs, int rowNum) throws SQLException {

                        return new String[]{rs.getString(1), rs.getString(2)};
                    }
                },
                new Object[]{YaddaIdConstants.ID_LEVEL_BOOK_BOOK, insertTimestapInsteadOfMillis ? new Timestamp(dateTime.getMillis()) : dateTime.getMillis()}); // for every entry enrich
        // Unlike the article pass, this query has no visit type filter, so every book-level visit
        // before dateTime is read.
        for (String[] currentEntry : bookData) {
            // enrich books
            if (!bookCache.containsKey(currentEntry[0])) {
                try {
                    Element currentElement = getElement(currentEntry[0]);
                    // The ISBN goes through canonizeISSN too, so it is upper-cased and loses its
                    // dashes the same way.
                    bookCache.put(currentEntry[0], new String[]{getIdFromElement(currentElement, "bwmeta1.id-class.DOI"), canonizeISSN(getIdFromElement(currentElement, "bwmeta1.id-class.ISBN"))});
                } catch (CatalogException e) {
                    log.error("unable to enrich DOI/ISBN for book: " + currentEntry[0] + ",problem occurred when retrieving Element", e);
                } catch (YaddaException e) {
                    log.error("unable to enrich DOI/ISBN for book: " + currentEntry[0] + ",problem occurred when retrieving Element", e);
                }
            }

            // enrich series
            if (!seriesCache.containsKey(currentEntry[1])) {
                try {
                    Element currentElement = getElement(currentEntry[1]);
                    seriesCache.put(currentEntry[1], new String[]{canonizeISSN(getIdFromElement(currentElement, "bwmeta1.id-class.ISSN")), canonizeISSN(getIdFromElement(currentElement, "bwmeta1.id-class.EISSN"))});
                } catch (CatalogException e) {
                    log.error("unable to enrich ISSN/EISSN id for book series: " + currentEntry[1] + ",problem occurred when retrieving Element", e);
                } catch (YaddaException e) {
                    log.error("unable to enrich ISSN/EISSN id for book series: " + currentEntry[1] + ",problem occurred when retrieving Element", e);
                }
            }
        }


        // Each argument row holds the two cached values, then the id, then the stamp, in the order
        // of the SET and WHERE placeholders.
        if (!bookCache.isEmpty()) {
            jdbcTemplate.batchUpdate(
                    "UPDATE raw_visit_stats SET doi=?, aux_id=? WHERE ext_id=? AND stamp<?",
                    prepareBatchArgsForMultipleValues(bookCache, dateTime.getMillis()));
        }
        if (!seriesCache.isEmpty()) {
            jdbcTemplate.batchUpdate(
                    "UPDATE raw_visit_stats SET issn=?, eissn=? WHERE ancestor_ext_id=? AND stamp<?",
                    prepareBatchArgsForMultipleValues(seriesCache, dateTime.getMillis()));
        }
        log.debug(bookData.size() + " books data enriched in " + (System.currentTimeMillis() - bookStartTime) + " ms");
    }

    /**
     * Builds one argument row per entry whose value is non-null, ordered as value, id, stamp to
     * match the single-column UPDATEs. For example, entry (id1, d1) gives [d1, id1, stamp].
     */
    protected List<Object[]> prepareBatchArgs(Map<String, String> source, long millis) {
        List<Object[]> results = new ArrayList<Object[]>();
        for (Map.Entry<String, String> entry : source.entrySet()) {
            if (entry.getValue() != null) {
                results.add(new Object[]{entry.getValue(), entry.getKey(), insertTimestapInsteadOfMillis ? new Timestamp(millis) : millis}); // add an item only if we have some meaningfull value
            }
        }
        return results;
    }

    /**
     * Keeps an entry when any of its values is non-null and writes the whole row, so a null among
     * the values sets that column to null. For example, id1 mapped to [null, X] gives [null, X,
     * id1, stamp], which sets doi to null and aux_id to X.
     */
    protected List<Object[]> prepareBatchArgsForMultipleValues(Map<String, String[]> source, long millis) {
        List<Object[]> results = new ArrayList<Object[]>();
        for (Map.Entry<String, String[]> entry : source.entrySet()) {
            if (atLeastOneNotNull(entry.getValue())) {
                Object[] values = new Object[entry.getValue().length + 2];
                for (int i = 0; i < entry.getValue().length; i++) {
                    values[i] = entry.getValue()[i];
                }
                values[entry.getValue().length] = entry.getKey();
                values[entry.getValue().length + 1] = insertTimestapInsteadOfMillis ? new Timestamp(millis) : millis;
                results.add(values);
            }
        }

        return results;
    }

    /**
     * Returns false for a null or empty array.
     */
    protected boolean atLeastOneNotNull(String[] source) {
        if (source != null && source.length > 0) {
            for (int i = 0; i < source.length; i++) {
                if (source[i] != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A BWMETA1 part with data always decides the result. If it does not decode to an Element,
     * null is returned and BWMETA2 is not tried. Only a missing part, or a part without data,
     * moves on to BWMETA2. Null is returned when neither yields an Element.
     */
    protected Element getElement(String extId) throws CatalogException, YaddaException {
        CatalogObjectPart<String> catalogPart = catalogFacade.getPart(new YaddaObjectID(extId), "BWMETA1", null);
        if (catalogPart != null && catalogPart.getData() != null) {
            Object data = bwmetaSerializer.toObject(extId, catalogPart.getData());
            if (data != null && data instanceof Element) {
                return (Element) data;
            } else {
                log.warn("Unreadable BWMETA1 part for extId: " + extId);
                return null;
            }
        } else {
            catalogPart = catalogFacade.getPart(new YaddaObjectID(extId), "BWMETA2", null);
            if (catalogPart != null && catalogPart.getData() != null) {
                Object data = bwmeta2Serializer.toObject(extId, catalogPart.getData());
                if (data != null && data instanceof Element) {
                    return (Element) data;
                } else {
                    log.warn("Unreadable BWMETA2 part for extId: " + extId);
                    return null;
                }
            } else {
                log.warn("couldn't find part neither BWMETA1 nor BWMETA2 part for extId: " + extId);
                return null;
            }
        }
    }

    /**
     * Returns the value of the first identifier whose class matches idType. Returns null when the
     * element is null, has no identifiers or has no match.
     */
    protected String getIdFromElement(Element element, String idType) {
        if (element != null && element.getIdentifiers() != null) {
            for (Identifier id : element.getIdentifiers()) {
                if (idType.equals(id.getIdentifierClassExtId())) {
                    return id.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Standarizes id for ISSN/ISBN ids
     * 
     * @param issn
     *            id to canonize
     * @return upper-cased id without dashes, or null for null input
     */
    protected String canonizeISSN(String issn) {
        // Example: " 1234-567x" becomes " 1234-567X", then " 1234567X", then "1234567X" after
        // trimming.
        if (issn != null) {
            String cannonizedISSN = issn.toUpperCase();
            cannonizedISSN = cannonizedISSN.replace("-", "");
            return cannonizedISSN.trim();
        }
        return null;
    }

    public void setJdbcTemplate(SimpleJdbcOperations jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    public void setEnrichData(boolean enrichData) {
        this.enrichData = enrichData;
    }

    public void setCatalogFacade(CatalogFacade<String> catalogFacade) {
        this.catalogFacade = catalogFacade;
    }

    public void setBwmetaSerializer(Serializer<?> bwmetaSerializer) {
        this.bwmetaSerializer = bwmetaSerializer;
    }

    public void setBwmeta2Serializer(Serializer<Identified> bwmeta2Serializer) {
        this.bwmeta2Serializer = bwmeta2Serializer;
    }

    public void setInsertTimestapInsteadOfMillis(boolean insertTimestapInsteadOfMillis) {
        this.insertTimestapInsteadOfMillis = insertTimestapInsteadOfMillis;
    }

    public void setDbType(DbType dbType) {
        this.dbType = dbType;
    }
}
