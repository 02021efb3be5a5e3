/*
 * Serves the archive API by spreading each call over a named map of wrapped IArchive2 services and
 * merging their answers. getObject asks the archive picked by the resolver first, then scans every
 * archive until one returns a result. The two listObjects methods split a newline-joined
 * resumption token into one slot per wrapped archive and build the next token the same way, so the
 * map must iterate in the same order between calls. queryObjects gathers pages from all archives.
 * afterPropertiesSet checks the wrapped archives' API versions once the setters have run.
 */
package pl.edu.sybeto.yadda.service3.archive.impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.opensaml.lite.common.SAMLObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.yadda.aas.handler.HeaderFieldBasedSecurityRequestHandler;
import pl.edu.sybeto.yadda.aas.handler.ISecurityRequestHandler;
import pl.edu.sybeto.yadda.service2.GenericRequest;
import pl.edu.sybeto.yadda.service2.GetFeaturesRequest;
import pl.edu.sybeto.yadda.service2.GetFeaturesResponse;
import pl.edu.sybeto.yadda.service2.GetVersionResponse;
import pl.edu.sybeto.yadda.service2.VersionHelper;
import pl.edu.sybeto.yadda.service2.YaddaError;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.archive.IdResponse;
import pl.edu.sybeto.yadda.service2.archive.ListArchiveRequest;
import pl.edu.sybeto.yadda.service2.archive.RetrieveResponse;
import pl.edu.sybeto.yadda.service3.ArchiveObject2Meta;
import pl.edu.sybeto.yadda.service3.ICompositeArchiveResolver;
import pl.edu.sybeto.yadda.service3.archive.GetArchive2ObjectRequest;
import pl.edu.sybeto.yadda.service3.archive.GetArchive2ObjectResponse;
import pl.edu.sybeto.yadda.service3.archive.GetArchive2ObjectsRequest;
import pl.edu.sybeto.yadda.service3.archive.IArchive2;
import pl.edu.sybeto.yadda.service3.archive.ListArchiveObjects2Response;
import pl.edu.sybeto.yadda.service3.archive.ListArchiveRequest2;
import pl.edu.sybeto.yadda.service3.archive.RetrieveRequest;

public class CompositeArchive implements IArchive2, InitializingBean {

	/**
	 * Used to warn about each wrapped archive's error before several errors are folded into a
	 * single "Multiple errors" response.
	 */
	protected Logger log = LoggerFactory.getLogger(getClass());
	
	/**
	 * Nothing in this class adds to this set, so getFeatures reports no features.
	 */
	protected final Set<String> FEATURES = new HashSet<String>();
	
	/**
	 * The keys label collected errors, and the map's iteration order fixes which resumption-token
	 * slot belongs to which archive.
	 */
	protected Map<String, IArchive2> archiveServices;
	/**
	 * Picks the archive that getObject asks first; a null result from it means only the full scan
	 * runs.
	 */
	protected ICompositeArchiveResolver archiveResolver;
	
	protected boolean checkServiceVersion = true;
	
    protected String archiveId;
	
	/**
	 * Copies the caller's SAML objects onto the new per-archive requests built from token slots,
	 * which otherwise would carry only the token.
	 */
	private ISecurityRequestHandler securityRequestHandler = new HeaderFieldBasedSecurityRequestHandler();
	
	@Override
	public void afterPropertiesSet() throws Exception {
		// Runs only after Spring has injected archiveServices. A failed version call or an
		// incompatible version throws a RuntimeException, which stops bean startup.
		if (checkServiceVersion) {
			for (IArchive2 archive: archiveServices.values()) {
				GetVersionResponse resp = archive.getVersionResponse(new GenericRequest());
				if (!resp.isOK()) throw new RuntimeException(resp.getError().toString());
				
				if (!VersionHelper.isCompatible(resp.getVersion(), VersionHelper.currentAPIVersion()))
					throw new RuntimeException(
						"Incompatible version of the used service "+resp.getVersion()+", supported version is "+VersionHelper.currentAPIVersion()
					);
			}
		}
	}

    /** {@inheritDoc} */
	@Override
    public GetArchive2ObjectResponse getObject(GetArchive2ObjectRequest request) {
    	// All errors will be reported at the end, so we need to store it
    	// We cannot throw exception as there might be no exception inside the first service
    	boolean throwExceptionIfNotExists = request.isThrowExceptionIfNotExists();
    	// The wrapped archives are told not to fail on a miss, so a miss comes back as a null
    	// result with no error and the scan can go on. The caller's own flag is applied at the
    	// end. The caller's request object stays changed after this call.
    	request.setThrowExceptionIfNotExists(false);
    	
    	IArchive2 defaultArchive = resolveArchive(request.getId()); 
    	
    	if (defaultArchive != null) {
    		GetArchive2ObjectResponse response = defaultArchive.getObject(request);
	    	// A result or an error from the resolved archive ends the call. A null result with no
	    	// error falls through to the full scan, which asks that archive again.
	    	if (response.getResult() != null || response.getError() != null) return response;
    	}
    	
    	Map<String, YaddaError> errors = new HashMap<String, YaddaError>();
    	
    	// The first archive that returns a non-null result wins. Errors are kept per map key and
    	// matter only if no archive finds the object.
    	for (Entry<String, IArchive2> archive: archiveServices.entrySet()) {
    		
    		GetArchive2ObjectResponse response = archive.getValue().getObject(request);
    		if (response.getResult() != null) return response;
    		if (response.getError() != null) {
    			errors.put(archive.getKey(), response.getError());
    		}
    	};
    	
    	GetArchive2ObjectResponse response = new GetArchive2ObjectResponse();
    	
    	// Only when the caller asked for failure on a miss: one error is returned as it is,
    	// several are logged and replaced by "Multiple errors", and with no errors the response
    	// carries an error naming the id. Otherwise an empty response with no result and no error
    	// is returned.
    	if (throwExceptionIfNotExists) {
    		if (!errors.isEmpty()) {
    			GetArchive2ObjectResponse resp = new GetArchive2ObjectResponse();
    			if (errors.size() == 1) 
    				resp.setError(errors.values().iterator().next());
    			else {
    				for (Entry<String, YaddaError> err: errors.entrySet()) {
    					log.warn(err.getKey()+":"+err.getValue().getMssg(), err.getValue().getException());
    				}
    				resp.setError(new YaddaError("Multiple errors"));
    			}
    			return resp;
    		} else {
    			response.setError(new YaddaError("Element "+request.getId()));
    		}
    	}
    	
    	return response;
    }
	
	/**
	 * Retrieves list of objects from all archive services.
	 * The resume token contains sum of resume tokens of archive services. '\n' character is separator of resume tokens.
	 */
    /** {@inheritDoc} */
	@Override
	public ListArchiveObjects2Response listObjects(ListArchiveRequest request) {
        List<ArchiveObject2Meta> results = new LinkedList<ArchiveObject2Meta>();
        StringBuffer mergedToken = new StringBuffer();        
        String[] inputTokens = null;
        
        if (request.getResumptionToken() != null) {
        	// For three archives, "a\n\nc\n" loses its trailing newline and splits, keeping empty
        	// parts, into ["a", "", "c"]. An empty slot marks an archive that has no more pages.
        	inputTokens = StringUtils.splitPreserveAllTokens(StringUtils.removeEnd(request.getResumptionToken(), "\n"), '\n');
        	
        	// A slot count that differs from the number of archives cannot be mapped back, so the
        	// whole call fails with code "XX".
        	if (inputTokens.length != archiveServices.size()) {
        		return new ListArchiveObjects2Response(new YaddaError("XX", "Invalid token" + request.getResumptionToken()));
        	}
        }
        
        int i = 0;
        boolean hasToken = false;
        
        // i walks the token slots in step with the map's iteration order.
        for (IArchive2 archive: archiveServices.values()) {
        	ListArchiveObjects2Response resp = null;
        	if (inputTokens != null) {
        		String inputToken = inputTokens[i];
        		// Archives with an empty slot are skipped, so a finished archive is not asked
        		// again.
        		if (!StringUtils.isEmpty(inputToken)) {
            		ListArchiveRequest request2 = new ListArchiveRequest(inputToken);
            		SAMLObject[] samlObjects = securityRequestHandler.extract(request);
                	securityRequestHandler.attach(request2, samlObjects);
        			
                	resp = archive.listObjects(request2);
        		}
        	} else {
        		// On the first page every archive gets the caller's request unchanged.
        		resp = archive.listObjects(request);
        	}
        	
        	if (resp != null) {
	            // One archive's error aborts the whole listing and drops the pages already
	            // gathered.
	            if (resp.getError() != null) return new ListArchiveObjects2Response(resp.getError());
	            if (resp.getResumptionToken() != null) {
            		hasToken = true;
	            	mergedToken.append(resp.getResumptionToken());
	            }
	            results.addAll(resp.getPage());
        	}
            
            i++;
            // The separator is appended for every archive, even one skipped or finished. If A
            // returns "t1", B finishes and C returns "t3", the token is "t1\n\nt3\n" and it splits
            // back into three slots.
            mergedToken.append('\n');
        }
        
        // A null token tells the caller that no archive has more pages.
        String token = hasToken ? mergedToken.toString() : null;
        return new ListArchiveObjects2Response(results, token);
    }

	@Override
	public ListArchiveObjects2Response listObjects(ListArchiveRequest2 request) {
        List<ArchiveObject2Meta> results = new LinkedList<ArchiveObject2Meta>();
        StringBuffer mergedToken = new StringBuffer();        
        String[] inputTokens = null;
        
        if (request.getResumptionToken() != null) {
        	inputTokens = StringUtils.splitPreserveAllTokens(StringUtils.removeEnd(request.getResumptionToken(), "\n"), '\n');
        	
        	if (inputTokens.length != archiveServices.size()) {
        		return new ListArchiveObjects2Response(new YaddaError("XX", "Invalid token" + request.getResumptionToken()));
        	}
        }
        
        int i = 0;
        boolean hasToken = false;
        
        for (IArchive2 archive: archiveServices.values()) {
        	ListArchiveObjects2Response resp = null;
        	if (inputTokens != null) {
        		String inputToken = inputTokens[i];
        		if (!StringUtils.isEmpty(inputToken)) {
            		ListArchiveRequest2 request2 = new ListArchiveRequest2(inputToken);
            		SAMLObject[] samlObjects = securityRequestHandler.extract(request);
                	securityRequestHandler.attach(request2, samlObjects);
        			
                	resp = archive.listObjects(request2);
        		}
        	} else {
        		resp = archive.listObjects(request);
        	}
        	
        	if (resp != null) {
	            if (resp.getError() != null) return new ListArchiveObjects2Response(resp.getError());
	            if (resp.getResumptionToken() != null) {
            		hasToken = true;
	            	mergedToken.append(resp.getResumptionToken());
	            }
	            results.addAll(resp.getPage());
        	}
            
            i++;
            mergedToken.append('\n');
        }
        
        String token = hasToken ? mergedToken.toString() : null;
        return new ListArchiveObjects2Response(results, token);
	}

	@Override
	public ListArchiveObjects2Response queryObjects(GetArchive2ObjectsRequest request) {
		// Every archive is queried, and errors are kept aside rather than stopping the loop.
		List<ArchiveObject2Meta> results = new LinkedList<ArchiveObject2Meta>();
		Map<String, YaddaError> errors = new HashMap<String, YaddaError>();
		
		for (Entry<String, IArchive2> archive: archiveServices.entrySet()) {
			ListArchiveObjects2Response response = archive.getValue().queryObjects(request);
			if (response.getError() != null) {
				errors.put(archive.getKey(), response.getError());
			} else 
				results.addAll(response.getPage());
		}
		
    	// Errors are reported only when no archive returned anything. If any page arrived, the
    	// results are returned and the errors are dropped without logging.
    	if (results.isEmpty() && !errors.isEmpty()) {
			ListArchiveObjects2Response resp = new ListArchiveObjects2Response();
			if (errors.size() == 1) {
				resp.setError(errors.values().iterator().next());
			} else {
				for (Entry<String, YaddaError> err: errors.entrySet()) {
					log.warn(err.getKey()+":"+err.getValue().getMssg(), err.getValue().getException());
				}
				resp.setError(new YaddaError("Multiple errors"));
			}
			return resp;
		}
		
		// Query results are never paged, so the token is always null.
		return new ListArchiveObjects2Response(results, null);
	}
	
	/**
	 * Not implemented
	 */
    /** {@inheritDoc} */
	@Override
    public RetrieveResponse readChunk(RetrieveRequest request) {
		// Always answers with an error, code "XX", and never reads from the wrapped archives.
		return new RetrieveResponse(new YaddaError("XX", "Not implemented"));
    }
	
	/**
	 * Returns the id of this archive
	 */
    /** {@inheritDoc} */
	@Override
    public IdResponse getArchiveId(GenericRequest request) {
        // Returns whatever archiveId holds. No setter for it appears here, so it can be null.
        return new IdResponse(archiveId);
    }
	
	/**
	 * Returns empty list of features
	 */
    /** {@inheritDoc} */
	@Override
    public GetFeaturesResponse getFeatures(GetFeaturesRequest request) {
        return new GetFeaturesResponse(FEATURES);
    }
    
	/**
	 * Resolves archive by the given id, i.e. returns the wrapped archive used for indexing the object with the given id. 
	 * @param objectId the object id
	 * @return the archive used for indexing the object with the given id
	 */
	protected IArchive2 resolveArchive(YaddaObjectID objectId) {
		// May return null, and getObject handles that by scanning all archives.
		return archiveResolver.resolve(objectId);
	}
	
	/** {@inheritDoc} */
	@Override
	public GetVersionResponse getVersionResponse(GenericRequest request) {
		// Reports this composite's current API version, not the versions of the wrapped archives.
		return new GetVersionResponse(VersionHelper.currentAPIVersion());
	}
	
	@Required
	public void setArchiveServices(Map<String, IArchive2> archiveServices) {
		this.archiveServices = archiveServices;
	}
	
	@Required
	public void setArchiveResolver(ICompositeArchiveResolver archiveResolver) {
		this.archiveResolver = archiveResolver;
	}
	
	/**
	 * Passing false skips the startup version check in afterPropertiesSet.
	 */
	public void setCheckServiceVersion(boolean checkServiceVersion) {
		this.checkServiceVersion = checkServiceVersion;
	}
	
	/**
	 * Replaces the default header-field handler used when building per-archive list requests.
	 */
	public void setSecurityRequestHandler(ISecurityRequestHandler securityRequestHandler) {
		this.securityRequestHandler = securityRequestHandler;
	}
}
