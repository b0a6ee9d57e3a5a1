/*
 * Marks a structured legal person address as a representative's by adding
 * RepresentativeLegalPersonAddressStructuredType; every field, method and stored value comes from
 * LegalPersonAddressStructuredTypeImpl.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeLegalPersonAddressStructuredType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.LegalPersonAddressStructuredTypeImpl;

public class RepresentativeLegalPersonAddressStructuredTypeImpl extends LegalPersonAddressStructuredTypeImpl implements RepresentativeLegalPersonAddressStructuredType {
    /**
     * Passes the caller's element names through unchanged; TYPE_NAME is not applied here, and the
     * protected modifier limits creation to same-package code or subclasses.
     */
    protected RepresentativeLegalPersonAddressStructuredTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
