/*
 * Representative current-address element class, which inherits its handling from
 * CurrentAddressTypeImpl and implements RepresentativeCurrentAddressType.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeCurrentAddressType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.CurrentAddressTypeImpl;

public class RepresentativeCurrentAddressTypeImpl extends CurrentAddressTypeImpl implements RepresentativeCurrentAddressType {
    /**
     * Protected constructor; it passes the element's namespace URI, local name and prefix
     * unchanged to CurrentAddressTypeImpl and adds no state of its own.
     */
    protected RepresentativeCurrentAddressTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
