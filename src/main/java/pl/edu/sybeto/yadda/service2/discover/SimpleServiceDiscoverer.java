package pl.edu.sybeto.yadda.service2.discover;

import java.util.List;

import pl.edu.sybeto.yadda.service2.EndpointReference;

/**
 * A simple implementation of {@link IServiceDiscoverer}, containing a
 * {@link RepositoryDescriptor} instance, from which service description
 * can be obtained.
 */
public class SimpleServiceDiscoverer implements IServiceDiscoverer {

    /**
     * Both must be set before any lookup. A null list or descriptor causes a NullPointerException.
     */
    protected List<IEndpointResolver> endpointResolvers;
    protected RepositoryDescriptor repositoryDescriptor;
	
    /**
     * Returns a client proxy for the service with the given name
     * from the {@link RepositoryDescriptor} bound to this instance
     * with a chosen {@link IEndpointResolver} from those bound to
     * the instance.
     * 
     * @param serviceName The name of the service to get client proxy for.
     * @return Client proxy of the service chosen from those, which declare
     * the name.
     * 
     * @throws RuntimeException When no endpoint of service of given name
     * will be chosen.
     */
    @Override
    public Object getService(String serviceName) {    	
    	// Assumes every value in the descriptor's service map is an EndpointReference, or the cast
    	// fails.
    	EndpointReference er = (EndpointReference) repositoryDescriptor.getServices().get(serviceName);
    	if (er == null) {
    		throw new RuntimeException("Service " + serviceName + " not found in the repository");
    	}
    	// Resolvers are tried in list order and the first that supports the endpoint wins. Order
    	// matters when several support it.
    	for (IEndpointResolver resolver : endpointResolvers) {
    		if (resolver.supports(er)) {
    			return resolver.connect(er);
    		}
    	}
    	// Reached when no resolver supports the endpoint, which includes an empty resolver list.
    	throw new RuntimeException("Service " + serviceName + " with on address " + er.getAddress() + " is not supported");
    }
    
    public List<IEndpointResolver> getEndpointResolvers() {
        return this.endpointResolvers;
    }

    public void setEndpointResolvers( List<IEndpointResolver> endpointResolvers ) {
        this.endpointResolvers = endpointResolvers;
    }

    public RepositoryDescriptor getRepositoryDescriptor() {
        return this.repositoryDescriptor;
    }

    public void setRepositoryDescriptor( RepositoryDescriptor repositoryDescriptor ) {
        this.repositoryDescriptor = repositoryDescriptor;
    }

	/**
	 * Uses the same lookup and resolver choice as getService, so the type returned matches the
	 * resolver getService would use.
	 */
	@Override
	public Class getServiceType(String serviceName) {
    	EndpointReference er = (EndpointReference) repositoryDescriptor.getServices().get(serviceName);
    	if (er == null) {
    		throw new RuntimeException("Service " + serviceName + " not found in the repository");
    	}
    	for (IEndpointResolver resolver : endpointResolvers) {
    		if (resolver.supports(er)) {
    			return resolver.getEndpointInterface(er);
    		}
    	}
    	throw new RuntimeException("Service " + serviceName + " with on address " + er.getAddress() + " is not supported");		
	}
	

}
