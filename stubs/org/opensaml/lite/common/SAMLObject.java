package org.opensaml.lite.common;

/**
 * Stands in for the OpenSAML-lite SAML object type, which no package registry serves. The code
 * here only carries such objects from one request to another.
 */
public interface SAMLObject {
}
