/*
 * Representative gender type, which extends GenderType together with Representative and carries
 * its own schema type QName.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.GenderType;
import com.ixnolia.idserversso.saml.eidas.marker.Representative;

import javax.xml.namespace.QName;

public interface RepresentativeGenderType extends GenderType, Representative {
    /**
     * Only the namespace URI and the local part "GenderType" decide equality; "eidasnp" is just
     * the preferred prefix.
     */
    public static final QName TYPE_NAME =
            new QName("http://eidas.europa.eu/attributes/naturalperson/representative", "GenderType", "eidasnp");
}
