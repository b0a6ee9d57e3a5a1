/*
 * Inherits all marshalling unchanged from the SAML metadata RequestedAttribute marshaller.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.impl;

public class RequestedAttributeMarshaller extends org.opensaml.saml2.metadata.impl.RequestedAttributeMarshaller {
}
