/*
 * Creates DateOfBirthTypeImpl objects. The namespace URI, local name and prefix given to
 * buildObject become the qualified name of the element.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.DateOfBirthType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class DateOfBirthTypeBuilder extends AbstractXMLObjectBuilder<DateOfBirthType> {
	
	@Override
	public DateOfBirthType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new DateOfBirthTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
