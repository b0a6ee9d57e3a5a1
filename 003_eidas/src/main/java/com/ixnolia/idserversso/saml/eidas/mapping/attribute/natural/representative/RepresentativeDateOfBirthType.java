/*
 * Representative date of birth, combining DateOfBirthType with the Representative marker and
 * naming its schema type in the representative namespace.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.DateOfBirthType;
import com.ixnolia.idserversso.saml.eidas.marker.Representative;

import javax.xml.namespace.QName;

public interface RepresentativeDateOfBirthType extends DateOfBirthType, Representative {
    /**
     * The local part "DateOfBirthType" combined with the representative namespace URI forms the
     * key that QName equality uses.
     */
    public static final QName TYPE_NAME =
            new QName("http://eidas.europa.eu/attributes/naturalperson/representative", "DateOfBirthType", "eidasnp");
}
