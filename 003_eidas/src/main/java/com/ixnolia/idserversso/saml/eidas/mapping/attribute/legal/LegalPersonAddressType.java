package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal;

import javax.xml.namespace.QName;

/**
 * Address of a legal person, with the same structure as {@link LegalPersonAddressStructuredType}.
 */
public interface LegalPersonAddressType extends LegalPersonAddressStructuredType {
    /** Type name. */
    String TYPE_LOCAL_NAME = "LegalPersonAddressType";

    /** Type name. */
    QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/legalperson", TYPE_LOCAL_NAME, "eidaslp");
}
