/*
 * Produces a new RepresentativeLegalNameTypeImpl for each request and holds no fields, so one
 * registered instance serves every lookup.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeLegalNameType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * Builds RepresentativeLegalNameTypeImpl objects with the element name given by the caller.
 */
public class RepresentativeLegalNameTypeBuilder extends AbstractXMLObjectBuilder<RepresentativeLegalNameType> {

	/**
	 * The inherited QName overloads of AbstractXMLObjectBuilder delegate here; the schema-type
	 * overload afterwards stamps the xsi:type on the result.
	 */
	@Override
	public RepresentativeLegalNameType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new RepresentativeLegalNameTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
