/*
 * Representative given-name element class, which reuses CurrentGivenNameTypeImpl and adds the
 * representative interface so the same object passes either type check.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeCurrentGivenNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.CurrentGivenNameTypeImpl;

public class RepresentativeCurrentGivenNameTypeImpl extends CurrentGivenNameTypeImpl implements RepresentativeCurrentGivenNameType {
    /**
     * Forwards the element's namespace URI, local name and prefix to CurrentGivenNameTypeImpl;
     * there are no fields to initialise.
     */
    protected RepresentativeCurrentGivenNameTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
