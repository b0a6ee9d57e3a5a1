/*
 * Gives a representative's legal person identifier its own type by adding
 * RepresentativeLegalPersonIdentifierType to LegalPersonIdentifierTypeImpl; no behavior is added
 * or overridden.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeLegalPersonIdentifierType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.LegalPersonIdentifierTypeImpl;

public class RepresentativeLegalPersonIdentifierTypeImpl extends LegalPersonIdentifierTypeImpl implements RepresentativeLegalPersonIdentifierType {
    /**
     * The element name used is whatever the caller passes, not TYPE_NAME; being protected, it is
     * callable only from this package or subclasses.
     */
    protected RepresentativeLegalPersonIdentifierTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
