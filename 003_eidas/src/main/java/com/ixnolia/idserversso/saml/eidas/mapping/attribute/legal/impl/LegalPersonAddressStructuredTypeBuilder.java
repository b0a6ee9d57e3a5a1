/*
 * Builds LegalPersonAddressStructuredType elements for OpenSAML's builder registry, creating a new
 * LegalPersonAddressStructuredTypeImpl on each call.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonAddressStructuredType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class LegalPersonAddressStructuredTypeBuilder
        extends
            AbstractXMLObjectBuilder<LegalPersonAddressStructuredType> {

    /** {@inheritDoc} */
    @Override
    public LegalPersonAddressStructuredType buildObject(String namespaceURI,
                                                        String localName,
                                                        String namespacePrefix) {
        // The element name parts come straight from the caller, so the same builder can create
        // elements under names other than TYPE_NAME.
        return new LegalPersonAddressStructuredTypeImpl(namespaceURI, localName, namespacePrefix);
    }
}
