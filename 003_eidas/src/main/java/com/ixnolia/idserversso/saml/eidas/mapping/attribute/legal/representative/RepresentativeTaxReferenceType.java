package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.TaxReferenceType;
import com.ixnolia.idserversso.saml.eidas.marker.Representative;

import javax.xml.namespace.QName;

/**
 * An object representing a subdomain of eIDAS attributes associated with the legal persons (including representatives), regarding the taxReference attribute.
 */
public interface RepresentativeTaxReferenceType extends TaxReferenceType, Representative {
    /**
     * Only the representative namespace URI marks this name; declaring it here hides any inherited
     * TYPE_NAME constant.
     */
    javax.xml.namespace.QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/legalperson/representative", "TaxReferenceType", "eidaslp");
}
