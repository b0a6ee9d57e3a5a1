/*
 * Representative place-of-birth element class. Through PlaceOfBirthTypeImpl it keeps xs:string
 * content handling from XSStringImpl, and it implements RepresentativePlaceOfBirthType.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativePlaceOfBirthType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.PlaceOfBirthTypeImpl;

public class RepresentativePlaceOfBirthTypeImpl extends PlaceOfBirthTypeImpl implements RepresentativePlaceOfBirthType {

    /**
     * Protected pass-through: the three naming arguments travel up through PlaceOfBirthTypeImpl to
     * XSStringImpl without change.
     */
    protected RepresentativePlaceOfBirthTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
