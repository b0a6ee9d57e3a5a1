/*
 * Creates RequestedAttributes container objects: the no-argument form supplies the eIDAS
 * extensions namespace, local name and "eidas" prefix, then defers to the three-argument form.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.RequestedAttributes;

import org.opensaml.common.impl.AbstractSAMLObjectBuilder;

public class RequestedAttributesBuilder extends AbstractSAMLObjectBuilder<RequestedAttributes> {

    public RequestedAttributesBuilder() {
    }

    @Override
    public RequestedAttributes buildObject() {
        return buildObject("http://eidas.europa.eu/saml-extensions","RequestedAttributes","eidas");
    }

    @Override
    public RequestedAttributes buildObject(String namespaceURI, String localLocalName, String namespacePrefix) {
        // Builds the object with whatever names it is given, so callers can place it under another
        // element name or namespace.
        return new RequestedAttributesImpl(namespaceURI, localLocalName, namespacePrefix);
    }
}
