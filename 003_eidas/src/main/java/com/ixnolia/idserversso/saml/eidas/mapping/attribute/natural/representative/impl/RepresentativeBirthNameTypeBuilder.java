/*
 * Produces a new RepresentativeBirthNameTypeImpl for each request and holds no fields, so one
 * registered instance serves every lookup.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeBirthNameType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * Builds RepresentativeBirthNameTypeImpl objects with the element name given by the caller.
 */
public class RepresentativeBirthNameTypeBuilder extends AbstractXMLObjectBuilder<RepresentativeBirthNameType> {

	/**
	 * The inherited QName overloads of AbstractXMLObjectBuilder delegate here; the schema-type
	 * overload afterwards stamps the xsi:type on the result.
	 */
	@Override
	public RepresentativeBirthNameType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new RepresentativeBirthNameTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
