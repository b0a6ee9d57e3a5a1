/*
 * Creates CurrentAddressStructuredTypeImpl objects. The namespace URI, local name and prefix given
 * to buildObject become the qualified name of the new element.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentAddressStructuredType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class CurrentAddressStructuredTypeBuilder extends AbstractXMLObjectBuilder<CurrentAddressStructuredType> {
	
	@Override
	public CurrentAddressStructuredType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new CurrentAddressStructuredTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
