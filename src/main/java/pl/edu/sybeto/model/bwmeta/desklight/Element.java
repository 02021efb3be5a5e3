package pl.edu.sybeto.model.bwmeta.desklight;

import java.util.List;

/**
 * A catalog element (article, journal, book, series) with its identifiers.
 */
public class Element implements Identified {

    private final List<Identifier> identifiers;

    /**
     * @param identifiers may be null
     */
    public Element(List<Identifier> identifiers) {
        this.identifiers = identifiers;
    }

    public List<Identifier> getIdentifiers() {
        return identifiers;
    }
}
