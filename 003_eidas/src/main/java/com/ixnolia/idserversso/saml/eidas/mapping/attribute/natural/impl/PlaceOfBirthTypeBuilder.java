/*
 * Creates the PlaceOfBirthType object for an element. The namespace URI, local name and prefix
 * passed to buildObject become the qualified name of the new element.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.PlaceOfBirthType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class PlaceOfBirthTypeBuilder extends AbstractXMLObjectBuilder<PlaceOfBirthType> {
	
	@Override
	public PlaceOfBirthType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new PlaceOfBirthTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
