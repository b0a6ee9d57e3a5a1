package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LEIType;
import com.ixnolia.idserversso.saml.eidas.marker.Representative;

import javax.xml.namespace.QName;

/**
 * An object representing a subdomain of eIDAS attributes associated with the legal persons (including representatives), regarding the LEI attribute.
 */
public interface RepresentativeLEIType extends LEIType, Representative {
    /**
     * The representative namespace sets this apart from other LEIType names; this field hides any
     * inherited TYPE_NAME.
     */
    javax.xml.namespace.QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/legalperson/representative", "LEIType", "eidaslp");
}
