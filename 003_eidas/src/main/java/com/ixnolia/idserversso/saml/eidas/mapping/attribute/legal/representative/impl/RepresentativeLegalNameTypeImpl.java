/*
 * Adds RepresentativeLegalNameType to LegalNameTypeImpl without new behavior, so a
 * representative's legal name differs from the base object only by its type.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeLegalNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.LegalNameTypeImpl;

public class RepresentativeLegalNameTypeImpl extends LegalNameTypeImpl implements RepresentativeLegalNameType {
    /**
     * Protected: creation is limited to same-package code or subclasses, and the names go straight
     * to the base.
     */
    protected RepresentativeLegalNameTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
