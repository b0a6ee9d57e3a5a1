/*
 * Builds LegalPersonIdentifierType elements for OpenSAML's builder registry, creating a new
 * LegalPersonIdentifierTypeImpl on each call.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonIdentifierType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class LegalPersonIdentifierTypeBuilder
        extends
            AbstractXMLObjectBuilder<LegalPersonIdentifierType> {

    /** {@inheritDoc} */
    @Override
    public LegalPersonIdentifierType buildObject(String namespaceURI, String localName, String namespacePrefix) {
        // The caller's namespace, local name and prefix are passed through unchanged.
        return new LegalPersonIdentifierTypeImpl(namespaceURI, localName, namespacePrefix);
    }
}
