package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.SICType;
import com.ixnolia.idserversso.saml.eidas.marker.Representative;

import javax.xml.namespace.QName;

/**
 * An object representing a subdomain of eIDAS attributes associated with the legal persons (including representatives), regarding the SIC attribute.
 */
public interface RepresentativeSICType extends SICType, Representative {
    /**
     * Only the representative namespace marks this SICType name; declaring it here hides any
     * inherited TYPE_NAME.
     */
    javax.xml.namespace.QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/legalperson/representative", "SICType", "eidaslp");
}
