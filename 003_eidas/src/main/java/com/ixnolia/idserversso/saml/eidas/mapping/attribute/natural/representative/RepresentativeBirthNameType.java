/*
 * Marks the birth-name type as the representative's, joining BirthNameType with Representative and
 * giving it its own schema type name.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.BirthNameType;
import com.ixnolia.idserversso.saml.eidas.marker.Representative;

import javax.xml.namespace.QName;

public interface RepresentativeBirthNameType extends BirthNameType, Representative {
    /**
     * The arguments are namespace URI, local part and prefix; QName equality compares only the
     * first two, so the prefix never affects lookups.
     */
    public static final QName TYPE_NAME =
            new QName("http://eidas.europa.eu/attributes/naturalperson/representative", "BirthNameType", "eidasnp");
}
