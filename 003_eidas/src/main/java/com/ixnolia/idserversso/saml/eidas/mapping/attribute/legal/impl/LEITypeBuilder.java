/*
 * Builds LEIType elements for OpenSAML's builder registry, creating a new LEITypeImpl on each
 * call.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LEIType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class LEITypeBuilder extends AbstractXMLObjectBuilder<LEIType> {

	/** {@inheritDoc} */
	@Override
	public LEIType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		// The name parts are passed through exactly as the caller supplies them.
		return new LEITypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
