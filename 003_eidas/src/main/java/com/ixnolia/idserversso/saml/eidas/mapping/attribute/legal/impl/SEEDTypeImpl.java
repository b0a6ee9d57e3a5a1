/*
 * Represents a SEEDType element as a simple XML string, inheriting all value handling from
 * XSStringImpl and adding no state.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.SEEDType;

import org.opensaml.xml.schema.impl.XSStringImpl;

public class SEEDTypeImpl extends XSStringImpl
        implements
            SEEDType {

    /**
     * Constructor
     *
     * @param namespaceURI
     * @param elementLocalName
     * @param namespacePrefix
     */
    protected SEEDTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        // Protected, so outside this package and its subclasses instances come from
        // SEEDTypeBuilder.
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
