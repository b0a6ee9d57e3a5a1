/*
 * Makes a new RepresentativeGenderTypeImpl per call and keeps no state of its own, so one shared
 * builder instance is enough.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeGenderType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * Builds RepresentativeGenderTypeImpl objects with the element name given by the caller.
 */
public class RepresentativeGenderTypeBuilder extends AbstractXMLObjectBuilder<RepresentativeGenderType> {

	/**
	 * Inherited QName overloads call this method; the one taking a schema type then sets the
	 * xsi:type on the new object.
	 */
	@Override
	public RepresentativeGenderType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new RepresentativeGenderTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
