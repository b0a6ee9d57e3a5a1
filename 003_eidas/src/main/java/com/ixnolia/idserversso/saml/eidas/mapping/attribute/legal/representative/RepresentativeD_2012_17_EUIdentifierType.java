package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.D_2012_17_EUIdentifierType;
import com.ixnolia.idserversso.saml.eidas.marker.Representative;

import javax.xml.namespace.QName;

/**
 * An object representing a subdomain of eIDAS attributes associated with the legal persons (including representatives), regarding the D-2012-17-EUIdentifier attribute.
 */
public interface RepresentativeD_2012_17_EUIdentifierType extends D_2012_17_EUIdentifierType, Representative {
    /**
     * Same local name as the legal-person type but in the representative namespace; declaring it
     * here hides any TYPE_NAME inherited from the parent interfaces.
     */
    javax.xml.namespace.QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/legalperson/representative", "D-2012-17-EUIdentifierType", "eidaslp");
}
