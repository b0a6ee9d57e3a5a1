/*
 * Because it extends LegalPersonAddressStructuredTypeImpl, this type has exactly the same address
 * fields; it differs only in which interface, and so which type name, it represents.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonAddressType;

/**
 * An implementation of {@link LegalPersonAddressType}.
 *
 */
public class LegalPersonAddressTypeImpl extends LegalPersonAddressStructuredTypeImpl implements LegalPersonAddressType {

    /**
     * Constructor
     *
     * @param namespaceURI
     * @param elementLocalName
     * @param namespacePrefix
     */
    protected LegalPersonAddressTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        // Protected, so outside this package and its subclasses instances come from
        // LegalPersonAddressTypeBuilder.
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
