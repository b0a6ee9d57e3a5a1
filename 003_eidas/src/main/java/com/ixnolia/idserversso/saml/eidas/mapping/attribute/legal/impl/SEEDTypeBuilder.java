/*
 * Builds SEEDType elements for OpenSAML's builder registry, creating a new SEEDTypeImpl on each
 * call.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.SEEDType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class SEEDTypeBuilder extends AbstractXMLObjectBuilder<SEEDType> {

	/** {@inheritDoc} */
	@Override
	public SEEDType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		// The element name parts are passed through unchanged from the caller.
		return new SEEDTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
