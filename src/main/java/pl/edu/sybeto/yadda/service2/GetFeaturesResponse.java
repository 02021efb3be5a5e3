package pl.edu.sybeto.yadda.service2;

import java.util.HashSet;
import java.util.Set;

/**
 * The features a service supports. With no features given the set is empty.
 */
public class GetFeaturesResponse extends GenericResponse {

    private static final long serialVersionUID = 1L;

    private Set<String> features;

    public GetFeaturesResponse() {
        this(new HashSet<String>());
    }

    public GetFeaturesResponse(Set<String> features) {
        this.features = new HashSet<String>(features);
    }

    public Set<String> getFeatures() {
        return features;
    }
}
