package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalNameType;
import com.ixnolia.idserversso.saml.eidas.marker.Representative;

import javax.xml.namespace.QName;

/**
 * An object representing a subdomain of eIDAS attributes associated with the legal persons (including representatives), regarding the LegalName attribute.
 */
public interface RepresentativeLegalNameType extends LegalNameType, Representative {
    /**
     * The namespace URI, not the local name, marks the representative form; this declaration hides
     * any inherited TYPE_NAME.
     */
    javax.xml.namespace.QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/legalperson/representative", "LegalNameType", "eidaslp");
}
