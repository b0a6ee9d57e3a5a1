package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.SEEDType;
import com.ixnolia.idserversso.saml.eidas.marker.Representative;

import javax.xml.namespace.QName;

/**
 * An object representing a subdomain of eIDAS attributes associated with the legal persons (including representatives), regarding the SEED attribute.
 */
public interface RepresentativeSEEDType extends SEEDType, Representative {
    /**
     * Only the representative namespace marks this SEEDType name; declaring it here hides any
     * inherited TYPE_NAME.
     */
    QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/legalperson/representative", "SEEDType", "eidaslp");
}
