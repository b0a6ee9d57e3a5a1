package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.AbstractIdentifierType;
import com.ixnolia.idserversso.saml.eidas.marker.Legal;

import javax.xml.namespace.QName;

/**
 * Identifier of a legal person.
 *
 */
public interface LegalPersonIdentifierType extends AbstractIdentifierType, Legal {
    /** Type name. */
    String TYPE_LOCAL_NAME = "LegalPersonIdentifierType";

    /** Type name. */
    QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/legalperson", TYPE_LOCAL_NAME, "eidaslp");
}
