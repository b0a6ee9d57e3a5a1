/*
 * Adds RepresentativeLegalPersonAddressType to LegalPersonAddressTypeImpl, keeping its behavior
 * and changing only the type, which carries a TYPE_NAME in the representative namespace.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeLegalPersonAddressType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.LegalPersonAddressTypeImpl;

public class RepresentativeLegalPersonAddressTypeImpl extends LegalPersonAddressTypeImpl implements RepresentativeLegalPersonAddressType {
    /**
     * Names pass straight to the base; only same-package code or subclasses may call this
     * protected constructor.
     */
    protected RepresentativeLegalPersonAddressTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
