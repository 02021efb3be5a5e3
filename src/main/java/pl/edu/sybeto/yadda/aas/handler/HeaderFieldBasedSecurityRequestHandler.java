/*
 * Keeps SAML objects in a request's header map under one fixed key, so they travel with the
 * request.
 */
package pl.edu.sybeto.yadda.aas.handler;

import org.opensaml.lite.common.SAMLObject;

import pl.edu.sybeto.yadda.service2.GenericRequest;

/**
 * Keeps a request's SAML objects in its header fields, under one key.
 */
public class HeaderFieldBasedSecurityRequestHandler implements ISecurityRequestHandler {

    static final String SAML_OBJECTS = "samlObjects";

    @Override
    public SAMLObject[] extract(GenericRequest request) {
        // Gives null when the key is absent, and any other value type stored there makes the cast
        // fail.
        return (SAMLObject[]) request.getHeaderFields().get(SAML_OBJECTS);
    }

    @Override
    public void attach(GenericRequest request, SAMLObject[] samlObjects) {
        request.getHeaderFields().put(SAML_OBJECTS, samlObjects);
    }
}
