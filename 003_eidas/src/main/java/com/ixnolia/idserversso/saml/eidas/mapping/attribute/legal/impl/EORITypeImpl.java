/*
 * Represents an EORIType element as a simple XML string, inheriting all value handling from
 * XSStringImpl and adding no state.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.EORIType;

import org.opensaml.xml.schema.impl.XSStringImpl;

public class EORITypeImpl extends XSStringImpl
        implements
            EORIType {

    /**
     * Constructor
     *
     * @param namespaceURI
     * @param elementLocalName
     * @param namespacePrefix
     */
    protected EORITypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        // Protected, so outside this package and its subclasses instances come from
        // EORITypeBuilder.
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
