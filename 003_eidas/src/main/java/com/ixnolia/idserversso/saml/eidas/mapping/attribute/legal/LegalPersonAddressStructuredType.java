package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.AbstractAddressStructuredType;
import com.ixnolia.idserversso.saml.eidas.marker.Legal;

import javax.xml.namespace.QName;

/**
 * Structured Address of a legal person.
 *
 */
public interface LegalPersonAddressStructuredType extends AbstractAddressStructuredType, Legal {
    /** Type name. */
    String TYPE_LOCAL_NAME = "LegalPersonAddressStructuredType";

    /** Type name. */
    QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/legalperson", TYPE_LOCAL_NAME, "eidaslp");
}
