package pl.edu.sybeto.yadda.ui.stats;

import java.io.Serializable;
import java.util.Map;

/**
 * Summed visits of one object (or ancestor), possibly split by day, visit type or level.
 */
public class AggregatedCountEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String extId;
    private final String ancestorExtId;
    private final String collectionId;
    private final String visitType;
    private final String visitLevel;
    private final Map<String, String> auxParams;
    private final int count;
    private final Long day;

    /**
     * @param auxParams ids keyed "id:issn", "id:eissn", "id:doi", "id:aux_id"
     * @param day epoch millis of the day, or null when not grouped by day
     */
    public AggregatedCountEntry(String extId, String ancestorExtId, String collectionId, String visitType,
            String visitLevel, Map<String, String> auxParams, int count, Long day) {
        this.extId = extId;
        this.ancestorExtId = ancestorExtId;
        this.collectionId = collectionId;
        this.visitType = visitType;
        this.visitLevel = visitLevel;
        this.auxParams = auxParams;
        this.count = count;
        this.day = day;
    }

    public String getExtId() {
        return extId;
    }

    public String getAncestorExtId() {
        return ancestorExtId;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public String getVisitType() {
        return visitType;
    }

    public String getVisitLevel() {
        return visitLevel;
    }

    public Map<String, String> getAuxParams() {
        return auxParams;
    }

    public int getCount() {
        return count;
    }

    public Long getDay() {
        return day;
    }
}
