/*
 * Representative person-identifier element class. PersonIdentifierTypeImpl provides the handling,
 * and the added interface brings in the Representative marker.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativePersonIdentifierType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.PersonIdentifierTypeImpl;

public class RepresentativePersonIdentifierTypeImpl extends PersonIdentifierTypeImpl implements RepresentativePersonIdentifierType {
    /**
     * A protected pass-through to PersonIdentifierTypeImpl: the namespace URI, local name and
     * prefix are forwarded unchanged and no fields are set.
     */
    protected RepresentativePersonIdentifierTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
