/*
 * Representative current given name: it extends CurrentGivenNameType and Representative and
 * publishes the schema type name used for this variant.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentGivenNameType;
import com.ixnolia.idserversso.saml.eidas.marker.Representative;

import javax.xml.namespace.QName;

public interface RepresentativeCurrentGivenNameType extends CurrentGivenNameType, Representative {
    /**
     * The constant is implicitly public static final in an interface, so every implementing class
     * shares this single QName.
     */
    public static final QName TYPE_NAME =
            new QName("http://eidas.europa.eu/attributes/naturalperson/representative", "CurrentGivenNameType", "eidasnp");
}
