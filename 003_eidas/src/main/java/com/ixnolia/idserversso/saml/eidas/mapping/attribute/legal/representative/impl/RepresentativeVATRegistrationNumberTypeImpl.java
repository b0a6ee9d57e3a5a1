package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.VATRegistrationNumberTypeImpl;

public class RepresentativeVATRegistrationNumberTypeImpl extends VATRegistrationNumberTypeImpl {
    /**
     * Adds no state or behaviour; everything comes from VATRegistrationNumberTypeImpl.
     */
    protected RepresentativeVATRegistrationNumberTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
