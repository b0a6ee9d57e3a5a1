/*
 * Produces a new RepresentativePlaceOfBirthTypeImpl for each request and holds no fields, so one
 * registered instance serves every lookup.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativePlaceOfBirthType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * Builds RepresentativePlaceOfBirthTypeImpl objects with the element name given by the caller.
 */
public class RepresentativePlaceOfBirthTypeBuilder extends AbstractXMLObjectBuilder<RepresentativePlaceOfBirthType> {

	/**
	 * The inherited QName overloads of AbstractXMLObjectBuilder delegate here; the schema-type
	 * overload afterwards stamps the xsi:type on the result.
	 */
	@Override
	public RepresentativePlaceOfBirthType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new RepresentativePlaceOfBirthTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
