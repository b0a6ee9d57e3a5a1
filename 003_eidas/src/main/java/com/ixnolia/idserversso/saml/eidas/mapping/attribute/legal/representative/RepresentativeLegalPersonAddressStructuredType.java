package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonAddressStructuredType;
import com.ixnolia.idserversso.saml.eidas.marker.Representative;

import javax.xml.namespace.QName;

/**
 * An object representing a subdomain of eIDAS attributes associated with the legal persons (including representatives), regarding the LegalPersonAddressStructured attribute.
 */
public interface RepresentativeLegalPersonAddressStructuredType extends LegalPersonAddressStructuredType, Representative {
    /**
     * Local part matches the legal-person address type; the representative namespace URI tells
     * them apart, and this field hides any inherited TYPE_NAME.
     */
    javax.xml.namespace.QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/legalperson/representative", "LegalPersonAddressStructuredType", "eidaslp");
}
