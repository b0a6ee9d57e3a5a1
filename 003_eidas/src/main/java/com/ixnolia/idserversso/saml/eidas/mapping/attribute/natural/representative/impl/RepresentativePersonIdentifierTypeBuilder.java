/*
 * Creates a new RepresentativePersonIdentifierTypeImpl on every call and holds no state, so one
 * registered builder instance serves all callers.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativePersonIdentifierType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * Builds RepresentativePersonIdentifierTypeImpl objects with the element name given by the caller.
 */
public class RepresentativePersonIdentifierTypeBuilder extends AbstractXMLObjectBuilder<RepresentativePersonIdentifierType> {

	/**
	 * The QName overloads inherited from AbstractXMLObjectBuilder delegate here, and the one
	 * taking a schema type then sets the xsi:type.
	 */
	@Override
	public RepresentativePersonIdentifierType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new RepresentativePersonIdentifierTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
