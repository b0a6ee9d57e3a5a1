/*
 * Represents a structured legal-person address, with all address fields and their accessors
 * inherited from DefaultAddressStructuredType; this class only adds the legal-person type.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.impl.DefaultAddressStructuredType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonAddressStructuredType;

public class LegalPersonAddressStructuredTypeImpl extends DefaultAddressStructuredType implements LegalPersonAddressStructuredType {

    /**
     * Constructor
     *
     * @param namespaceURI
     * @param elementLocalName
     * @param namespacePrefix
     */
    protected LegalPersonAddressStructuredTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        // Protected, so outside this package and its subclasses instances come from
        // LegalPersonAddressStructuredTypeBuilder.
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
