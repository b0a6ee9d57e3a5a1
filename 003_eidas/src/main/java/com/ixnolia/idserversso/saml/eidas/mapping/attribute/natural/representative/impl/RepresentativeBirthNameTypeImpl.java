/*
 * Representative birth-name element class. It inherits all content handling from BirthNameTypeImpl
 * and only adds the RepresentativeBirthNameType interface, so one instance satisfies both types.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeBirthNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.BirthNameTypeImpl;

public class RepresentativeBirthNameTypeImpl extends BirthNameTypeImpl implements RepresentativeBirthNameType {

    /**
     * Protected, so instances come from subclasses or code in this package; the element's naming
     * is forwarded unchanged to the parent.
     */
    protected RepresentativeBirthNameTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
