/*
 * Representative form of the current-address type, combining CurrentAddressType with
 * Representative and declaring its schema type QName.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentAddressType;
import com.ixnolia.idserversso.saml.eidas.marker.Representative;

import javax.xml.namespace.QName;

public interface RepresentativeCurrentAddressType extends CurrentAddressType, Representative {
    /**
     * Uses the same prefix as the other representative types in this package; because QName
     * equality ignores the prefix, matching depends only on the URI and local part.
     */
    public static final QName TYPE_NAME =
            new QName("http://eidas.europa.eu/attributes/naturalperson/representative", "CurrentAddressType", "eidasnp");
}
