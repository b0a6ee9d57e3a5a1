/*
 * Holds the SIC attribute as one string value inherited from OpenSAML's XSStringImpl;
 * RepresentativeSICTypeImpl subclasses it for the representative variant.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.SICType;

import org.opensaml.xml.schema.impl.XSStringImpl;

public class SICTypeImpl extends XSStringImpl implements SICType {

    protected SICTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
