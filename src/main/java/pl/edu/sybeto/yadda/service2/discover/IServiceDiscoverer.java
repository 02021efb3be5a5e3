package pl.edu.sybeto.yadda.service2.discover;

/**
 * Finds repository services by name.
 */
public interface IServiceDiscoverer {

    /**
     * @throws RuntimeException when the service is unknown or cannot be reached
     */
    Object getService(String serviceName);

    /**
     * @throws RuntimeException when the service is unknown or cannot be reached
     */
    Class<?> getServiceType(String serviceName);
}
