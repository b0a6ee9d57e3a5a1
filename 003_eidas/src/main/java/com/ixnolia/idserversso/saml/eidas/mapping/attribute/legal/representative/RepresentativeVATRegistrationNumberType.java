package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.VATRegistrationNumberType;
import com.ixnolia.idserversso.saml.eidas.marker.Representative;

import javax.xml.namespace.QName;

/**
 * An object representing a subdomain of eIDAS attributes associated with the legal persons (including representatives), regarding the VATRegistrationNumber attribute.
 */
public interface RepresentativeVATRegistrationNumberType extends VATRegistrationNumberType, Representative {
    /**
     * Only the representative namespace URI marks this name as the representative form; declaring
     * it here hides any inherited TYPE_NAME.
     */
    javax.xml.namespace.QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/legalperson/representative", "VATRegistrationNumberType", "eidaslp");
}
