/*
 * Builds LegalNameType elements for OpenSAML's builder registry, creating a new LegalNameTypeImpl
 * on each call.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalNameType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class LegalNameTypeBuilder extends AbstractXMLObjectBuilder<LegalNameType> {

	/** {@inheritDoc} */
	@Override
	public LegalNameType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		// The namespace, local name and prefix are passed through unchanged.
		return new LegalNameTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
