/*
 * Structured representative address element class. It reuses CurrentAddressStructuredTypeImpl for
 * all of its behaviour and adds the representative interface, which carries the Representative
 * marker.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeCurrentAddressStructuredType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.CurrentAddressStructuredTypeImpl;

public class RepresentativeCurrentAddressStructuredTypeImpl extends CurrentAddressStructuredTypeImpl implements RepresentativeCurrentAddressStructuredType {
    /**
     * Adds no state and no overrides: the namespace, local name and prefix go straight to the
     * parent constructor, and all parsing and storage stay there.
     */
    protected RepresentativeCurrentAddressStructuredTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
