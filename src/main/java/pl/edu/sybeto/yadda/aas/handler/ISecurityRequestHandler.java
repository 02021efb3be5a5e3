package pl.edu.sybeto.yadda.aas.handler;

import org.opensaml.lite.common.SAMLObject;

import pl.edu.sybeto.yadda.service2.GenericRequest;

/**
 * Reads the SAML objects a request carries and puts them on another request.
 */
public interface ISecurityRequestHandler {

    /**
     * @return the SAML objects of the request, or null when it carries none
     */
    SAMLObject[] extract(GenericRequest request);

    void attach(GenericRequest request, SAMLObject[] samlObjects);
}
