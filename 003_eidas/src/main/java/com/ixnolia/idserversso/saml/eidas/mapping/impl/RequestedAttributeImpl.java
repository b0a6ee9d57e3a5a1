package com.ixnolia.idserversso.saml.eidas.mapping.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.RequestedAttribute;

/**
 * Keeps the SAML metadata RequestedAttribute behaviour unchanged; only the element name and
 * namespace supplied by the builder differ.
 */
public class RequestedAttributeImpl extends org.opensaml.saml2.metadata.impl.RequestedAttributeImpl implements RequestedAttribute {

    /**
     * Constructor
     *
     * @param namespaceURI     the namespace the element is in
     * @param elementLocalName the local name of the XML element this Object represents
     * @param namespacePrefix  the prefix for the given namespace
     */
    protected RequestedAttributeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
