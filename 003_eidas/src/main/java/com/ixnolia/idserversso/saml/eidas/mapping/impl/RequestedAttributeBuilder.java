/*
 * Creates RequestedAttribute objects: the no-argument form supplies the eIDAS extensions
 * namespace, local name and "eidas" prefix, then defers to the three-argument form.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.RequestedAttribute;

import org.opensaml.common.impl.AbstractSAMLObjectBuilder;

public class RequestedAttributeBuilder extends AbstractSAMLObjectBuilder<RequestedAttribute> {

    public RequestedAttributeBuilder() {
    }

    @Override
    public RequestedAttribute buildObject() {
        return buildObject("http://eidas.europa.eu/saml-extensions","RequestedAttribute","eidas");
    }

    @Override
    public RequestedAttribute buildObject(String namespaceURI, String localLocalName, String namespacePrefix) {
        // Builds the object with whatever names it is given, so callers can place it under another
        // element name or namespace.
        return new RequestedAttributeImpl(namespaceURI, localLocalName, namespacePrefix);
    }
}
