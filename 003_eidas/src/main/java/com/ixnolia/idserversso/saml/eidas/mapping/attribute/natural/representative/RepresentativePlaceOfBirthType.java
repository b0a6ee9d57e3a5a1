/*
 * Representative place of birth, which extends PlaceOfBirthType together with the Representative
 * marker and declares its own schema type name.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.PlaceOfBirthType;
import com.ixnolia.idserversso.saml.eidas.marker.Representative;

import javax.xml.namespace.QName;

public interface RepresentativePlaceOfBirthType extends PlaceOfBirthType, Representative {
    /**
     * The QName is built from the namespace URI, the local part and the prefix, in that order;
     * equality ignores the prefix.
     */
    public static final QName TYPE_NAME =
            new QName("http://eidas.europa.eu/attributes/naturalperson/representative", "PlaceOfBirthType", "eidasnp");
}
