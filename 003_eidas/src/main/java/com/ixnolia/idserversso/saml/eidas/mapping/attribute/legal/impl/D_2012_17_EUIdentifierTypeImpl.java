/*
 * Holds a D_2012_17_EUIdentifierType element as a plain XML string, with value storage and access
 * inherited from XSStringImpl and no extra state.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.D_2012_17_EUIdentifierType;

import org.opensaml.xml.schema.impl.XSStringImpl;

public class D_2012_17_EUIdentifierTypeImpl extends XSStringImpl
        implements
            D_2012_17_EUIdentifierType {

    /**
     * Constructor
     *
     * @param namespaceURI
     * @param elementLocalName
     * @param namespacePrefix
     */
    protected D_2012_17_EUIdentifierTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        // The constructor is protected, so code outside this package and its subclasses obtains
        // instances through D_2012_17_EUIdentifierTypeBuilder.
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
