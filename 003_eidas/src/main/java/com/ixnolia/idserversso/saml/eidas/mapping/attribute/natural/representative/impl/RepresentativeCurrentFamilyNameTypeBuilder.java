/*
 * Creates a new RepresentativeCurrentFamilyNameTypeImpl on every call and holds no state, so one
 * registered builder instance serves all callers.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeCurrentFamilyNameType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * Builds RepresentativeCurrentFamilyNameTypeImpl objects with the element name given by the caller.
 */
public class RepresentativeCurrentFamilyNameTypeBuilder extends AbstractXMLObjectBuilder<RepresentativeCurrentFamilyNameType> {

	/**
	 * The QName overloads inherited from AbstractXMLObjectBuilder delegate here, and the one
	 * taking a schema type then sets the xsi:type.
	 */
	@Override
	public RepresentativeCurrentFamilyNameType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new RepresentativeCurrentFamilyNameTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
