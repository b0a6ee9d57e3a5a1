/*
 * Representative family-name element class: CurrentFamilyNameTypeImpl supplies the behaviour, and
 * this class adds RepresentativeCurrentFamilyNameType, so it is also a Representative.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeCurrentFamilyNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.CurrentFamilyNameTypeImpl;

public class RepresentativeCurrentFamilyNameTypeImpl extends CurrentFamilyNameTypeImpl implements RepresentativeCurrentFamilyNameType {
    /**
     * Only subclasses or code in this package can call this; the three naming strings are
     * forwarded unchanged to the parent constructor.
     */
    protected RepresentativeCurrentFamilyNameTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
