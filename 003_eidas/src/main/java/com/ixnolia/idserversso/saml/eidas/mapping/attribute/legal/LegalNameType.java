package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.TransliteratedAttributeType;
import com.ixnolia.idserversso.saml.eidas.marker.Legal;

import javax.xml.namespace.QName;

/**
 * SAML 2 LegalNameType
 */
public interface LegalNameType extends TransliteratedAttributeType, Legal {

    /** Type name. */
    String TYPE_LOCAL_NAME = "LegalNameType";

    /** Type name. */
    QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/legalperson", TYPE_LOCAL_NAME, "eidaslp");
}
