/*
 * Represents a representative's D-2012-17-EUIdentifier value: all behavior comes from
 * D_2012_17_EUIdentifierTypeImpl, and implementing RepresentativeD_2012_17_EUIdentifierType adds
 * only that type and its TYPE_NAME constant.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeD_2012_17_EUIdentifierType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.D_2012_17_EUIdentifierTypeImpl;

public class RepresentativeD_2012_17_EUIdentifierTypeImpl extends D_2012_17_EUIdentifierTypeImpl implements RepresentativeD_2012_17_EUIdentifierType {
    /**
     * Passes the names through unchanged, so TYPE_NAME is not applied here.
     */
    protected RepresentativeD_2012_17_EUIdentifierTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
