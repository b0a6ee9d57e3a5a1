package com.ixnolia.idserversso.saml.eidas.mapping.impl;

/**
 * Adds nothing, so these elements are read exactly like metadata RequestedAttribute.
 */
public class RequestedAttributeUnmarshaller extends org.opensaml.saml2.metadata.impl.RequestedAttributeUnmarshaller {
}
