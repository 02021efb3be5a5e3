package pl.edu.sybeto.model.bwmeta.desklight;

/**
 * One identifier of an element, e.g. class "bwmeta1.id-class.DOI" with its value.
 */
public class Identifier {

    private final String identifierClassExtId;
    private final String value;

    public Identifier(String identifierClassExtId, String value) {
        this.identifierClassExtId = identifierClassExtId;
        this.value = value;
    }

    public String getIdentifierClassExtId() {
        return identifierClassExtId;
    }

    public String getValue() {
        return value;
    }
}
