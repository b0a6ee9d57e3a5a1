/*
 * Representative date-of-birth element class, which inherits everything from DateOfBirthTypeImpl
 * and implements RepresentativeDateOfBirthType.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeDateOfBirthType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.DateOfBirthTypeImpl;

public class RepresentativeDateOfBirthTypeImpl extends DateOfBirthTypeImpl implements RepresentativeDateOfBirthType {

    /**
     * Protected, so it cannot be called from outside this package except by subclasses; the naming
     * arguments pass unchanged to DateOfBirthTypeImpl.
     */
    protected RepresentativeDateOfBirthTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
