/*
 * Keeps LEITypeImpl's string behavior and adds RepresentativeLEIType, whose TYPE_NAME uses the
 * representative namespace with the eidaslp prefix.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeLEIType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.LEITypeImpl;

public class RepresentativeLEITypeImpl extends LEITypeImpl implements RepresentativeLEIType {
    /**
     * Element names come from the caller and reach the base unchanged.
     */
    protected RepresentativeLEITypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
