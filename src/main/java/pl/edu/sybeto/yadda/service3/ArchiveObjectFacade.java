package pl.edu.sybeto.yadda.service3;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.yadda.service2.ArchiveContentPartFacade;

/**
 * An archive object with its content parts, one per part type.
 */
public class ArchiveObjectFacade extends ArchiveObject2Meta {

    private static final long serialVersionUID = 1L;

    private transient Map<String, ArchiveContentPartFacade> parts = new LinkedHashMap<String, ArchiveContentPartFacade>();

    /**
     * Adds the part, replacing any part of the same type.
     */
    public void addPart(ArchiveContentPartFacade part) {
        parts.put(part.getType(), part);
    }

    /**
     * @return the part of the given type, or null when the object has none
     */
    public ArchiveContentPartFacade getPart(String type) {
        return parts.get(type);
    }

    public List<ArchiveContentPartFacade> getParts() {
        return new ArrayList<ArchiveContentPartFacade>(parts.values());
    }
}
