/*
 * Builds EORIType elements for OpenSAML's builder registry, creating a new EORITypeImpl on each
 * call.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.EORIType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class EORITypeBuilder extends AbstractXMLObjectBuilder<EORIType> {

	/** {@inheritDoc} */
	@Override
	public EORIType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		// The element name parts are passed through unchanged from the caller.
		return new EORITypeImpl(namespaceURI, localName, namespacePrefix);
	}

}
