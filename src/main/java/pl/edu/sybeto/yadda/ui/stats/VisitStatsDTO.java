package pl.edu.sybeto.yadda.ui.stats;

/**
 * One visit: who saw which object (with its ancestor and collection), how, and when.
 */
public class VisitStatsDTO {

    private final String extId;
    private final String ancestorExtId;
    private final String collectionId;
    private final String visitType;
    private final String visitLevel;
    private final String visitor;
    private final long time;

    /**
     * @param visitType "content" for a content visit, any other value for a metadata visit
     * @param time epoch millis
     */
    public VisitStatsDTO(String extId, String ancestorExtId, String collectionId, String visitType,
            String visitLevel, String visitor, long time) {
        this.extId = extId;
        this.ancestorExtId = ancestorExtId;
        this.collectionId = collectionId;
        this.visitType = visitType;
        this.visitLevel = visitLevel;
        this.visitor = visitor;
        this.time = time;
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

    public String getVisitor() {
        return visitor;
    }

    public long getTime() {
        return time;
    }
}
