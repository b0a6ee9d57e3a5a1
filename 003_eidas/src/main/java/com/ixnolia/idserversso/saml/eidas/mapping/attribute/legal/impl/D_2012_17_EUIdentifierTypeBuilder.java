/*
 * Builds D_2012_17_EUIdentifierType elements for OpenSAML's builder registry, with each call
 * creating a fresh string-valued implementation.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.D_2012_17_EUIdentifierType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class D_2012_17_EUIdentifierTypeBuilder extends AbstractXMLObjectBuilder<D_2012_17_EUIdentifierType> {

	/** {@inheritDoc} */
	@Override
	public D_2012_17_EUIdentifierType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		// The caller's namespace, local name and prefix pass through unchanged, so the element is
		// named as requested, not necessarily TYPE_NAME.
		return new D_2012_17_EUIdentifierTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
