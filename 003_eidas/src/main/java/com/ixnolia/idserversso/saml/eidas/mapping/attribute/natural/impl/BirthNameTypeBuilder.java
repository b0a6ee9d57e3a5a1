/*
 * Creates BirthNameTypeImpl objects. The inherited buildObject overloads route here, and the
 * namespace URI, local name and prefix passed in become the element's name.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.BirthNameType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class BirthNameTypeBuilder extends AbstractXMLObjectBuilder<BirthNameType> {
	
	@Override
	public BirthNameType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new BirthNameTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
