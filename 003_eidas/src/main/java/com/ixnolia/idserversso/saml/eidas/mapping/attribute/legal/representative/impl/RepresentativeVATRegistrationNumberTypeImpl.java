/*
 * Adds RepresentativeVATRegistrationNumberType to VATRegistrationNumberTypeImpl, so the string
 * value is stored and read exactly as in the base while type checks see the representative
 * variant.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeVATRegistrationNumberType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.VATRegistrationNumberTypeImpl;

public class RepresentativeVATRegistrationNumberTypeImpl extends VATRegistrationNumberTypeImpl implements RepresentativeVATRegistrationNumberType {
    /**
     * Passes the names through unchanged, so TYPE_NAME is not applied; protected limits callers to
     * this package and subclasses.
     */
    protected RepresentativeVATRegistrationNumberTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
