/*
 * Creates a new RepresentativeLegalPersonIdentifierTypeImpl on every call and holds no state, so
 * one registered builder instance can serve all callers.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeLegalPersonIdentifierType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * Builds RepresentativeLegalPersonIdentifierTypeImpl objects with the element name given by the caller.
 */
public class RepresentativeLegalPersonIdentifierTypeBuilder extends AbstractXMLObjectBuilder<RepresentativeLegalPersonIdentifierType> {

	/**
	 * The QName overloads inherited from AbstractXMLObjectBuilder delegate here, and the one
	 * taking a schema type then sets the xsi:type on the result.
	 */
	@Override
	public RepresentativeLegalPersonIdentifierType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new RepresentativeLegalPersonIdentifierTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
