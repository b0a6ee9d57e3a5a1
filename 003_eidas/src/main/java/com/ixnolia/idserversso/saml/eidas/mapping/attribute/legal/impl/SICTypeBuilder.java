/*
 * Builds SICType elements for OpenSAML's builder registry, creating a new SICTypeImpl on each
 * call.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.SICType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class SICTypeBuilder extends AbstractXMLObjectBuilder<SICType> {

	/** {@inheritDoc} */
	@Override
	public SICType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		// The name parts are passed through exactly as the caller supplies them.
		return new SICTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
