package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonIdentifierType;
import com.ixnolia.idserversso.saml.eidas.marker.Representative;

import javax.xml.namespace.QName;

/**
 * An object representing a subdomain of eIDAS attributes associated with the legal persons (including representatives), regarding the LegalPersonIdentifier attribute.
 */
public interface RepresentativeLegalPersonIdentifierType extends LegalPersonIdentifierType, Representative {
    /**
     * Distinguished from other identifier type names only by the representative namespace URI;
     * this declaration hides any inherited TYPE_NAME.
     */
    javax.xml.namespace.QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/legalperson/representative", "LegalPersonIdentifierType", "eidaslp");
}
