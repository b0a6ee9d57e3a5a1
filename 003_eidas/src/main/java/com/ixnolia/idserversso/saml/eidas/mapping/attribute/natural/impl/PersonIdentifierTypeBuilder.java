/*
 * Creates PersonIdentifierTypeImpl objects. The namespace URI, local name and prefix passed to
 * buildObject become the qualified name of the new element.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.PersonIdentifierType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class PersonIdentifierTypeBuilder extends AbstractXMLObjectBuilder<PersonIdentifierType> {
	
	@Override
	public PersonIdentifierType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new PersonIdentifierTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
