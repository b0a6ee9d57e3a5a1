/*
 * Representative form of the structured current-address type, which combines
 * CurrentAddressStructuredType with the Representative marker and sets a QName under the
 * representative namespace.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentAddressStructuredType;
import com.ixnolia.idserversso.saml.eidas.marker.Representative;

import javax.xml.namespace.QName;

public interface RepresentativeCurrentAddressStructuredType extends CurrentAddressStructuredType, Representative {
    /**
     * The local part matches the base type's simple name, so the namespace URI alone separates
     * this QName from any same-named type elsewhere.
     */
    public static final QName TYPE_NAME =
            new QName("http://eidas.europa.eu/attributes/naturalperson/representative", "CurrentAddressStructuredType", "eidasnp");
}
