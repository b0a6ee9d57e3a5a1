/*
 * Builds LegalPersonAddressType elements for OpenSAML's builder registry, creating a new
 * LegalPersonAddressTypeImpl on each call.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonAddressType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * Builder of {@link LegalPersonAddressType} objects.
 *
 */
public class LegalPersonAddressTypeBuilder extends AbstractXMLObjectBuilder<LegalPersonAddressType> {

    /** {@inheritDoc} */
    @Override
    public LegalPersonAddressType buildObject(String namespaceURI, String localName, String namespacePrefix) {
        // The namespace, local name and prefix are passed through from the caller as given.
        return new LegalPersonAddressTypeImpl(namespaceURI, localName, namespacePrefix);
    }
}
