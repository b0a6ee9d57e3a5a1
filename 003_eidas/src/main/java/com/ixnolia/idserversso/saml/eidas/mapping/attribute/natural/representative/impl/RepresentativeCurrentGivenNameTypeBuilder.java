/*
 * Creates a new RepresentativeCurrentGivenNameTypeImpl on every call and holds no state, so one
 * registered builder instance serves all callers.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeCurrentGivenNameType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * Builds RepresentativeCurrentGivenNameTypeImpl objects with the element name given by the caller.
 */
public class RepresentativeCurrentGivenNameTypeBuilder extends AbstractXMLObjectBuilder<RepresentativeCurrentGivenNameType> {

	/**
	 * The QName overloads inherited from AbstractXMLObjectBuilder delegate here, and the one
	 * taking a schema type then sets the xsi:type.
	 */
	@Override
	public RepresentativeCurrentGivenNameType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new RepresentativeCurrentGivenNameTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
