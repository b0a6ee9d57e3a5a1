package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonAddressType;
import com.ixnolia.idserversso.saml.eidas.marker.Representative;

import javax.xml.namespace.QName;

/**
 * An object representing a subdomain of eIDAS attributes associated with the legal persons (including representatives), regarding the LegalPersonAddress attribute.
 */
public interface RepresentativeLegalPersonAddressType extends LegalPersonAddressType, Representative {
    /**
     * Distinguished from other LegalPersonAddressType names only by the representative namespace
     * URI; this field hides any inherited TYPE_NAME.
     */
    javax.xml.namespace.QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/legalperson/representative", "LegalPersonAddressType", "eidaslp");
}
