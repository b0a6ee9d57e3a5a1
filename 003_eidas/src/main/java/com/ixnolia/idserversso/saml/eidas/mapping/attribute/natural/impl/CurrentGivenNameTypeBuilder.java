/*
 * Creates CurrentGivenNameTypeImpl objects. The namespace URI, local name and prefix passed to
 * buildObject become the qualified name of the new element.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentGivenNameType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class CurrentGivenNameTypeBuilder extends AbstractXMLObjectBuilder<CurrentGivenNameType> {
	
	@Override
	public CurrentGivenNameType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new CurrentGivenNameTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
