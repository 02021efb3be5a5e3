package pl.edu.sybeto.yadda.service2.discover;

import java.util.Map;

/**
 * Describes a repository: its services by name, each an EndpointReference.
 */
public class RepositoryDescriptor {

    private Map<String, Object> services;

    public RepositoryDescriptor(Map<String, Object> services) {
        this.services = services;
    }

    public Map<String, Object> getServices() {
        return services;
    }
}
