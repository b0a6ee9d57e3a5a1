/*
 * Produces a new RepresentativeDateOfBirthTypeImpl for each request and holds no fields, so one
 * registered instance serves every lookup.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeDateOfBirthType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * Builds RepresentativeDateOfBirthTypeImpl objects with the element name given by the caller.
 */
public class RepresentativeDateOfBirthTypeBuilder extends AbstractXMLObjectBuilder<RepresentativeDateOfBirthType> {

	/**
	 * The inherited QName overloads of AbstractXMLObjectBuilder delegate here; the schema-type
	 * overload afterwards stamps the xsi:type on the result.
	 */
	@Override
	public RepresentativeDateOfBirthType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new RepresentativeDateOfBirthTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
