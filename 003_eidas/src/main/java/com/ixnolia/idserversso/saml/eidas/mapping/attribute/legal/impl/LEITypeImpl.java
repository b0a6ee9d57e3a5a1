/*
 * Represents an LEIType element as a simple XML string, inheriting all value handling from
 * XSStringImpl and adding no state.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LEIType;

import org.opensaml.xml.schema.impl.XSStringImpl;

public class LEITypeImpl extends XSStringImpl
        implements
            LEIType {

    /**
     * Constructor
     *
     * @param namespaceURI
     * @param elementLocalName
     * @param namespacePrefix
     */
    protected LEITypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        // Protected, so outside this package and its subclasses instances come from
        // LEITypeBuilder.
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
