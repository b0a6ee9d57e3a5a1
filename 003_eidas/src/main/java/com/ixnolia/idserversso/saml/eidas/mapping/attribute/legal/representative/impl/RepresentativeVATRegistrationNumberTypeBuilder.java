/*
 * Creates a new RepresentativeVATRegistrationNumberTypeImpl on every call and holds no state, so
 * one registered builder instance can serve all callers.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeVATRegistrationNumberType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * Builds RepresentativeVATRegistrationNumberTypeImpl objects with the element name given by the caller.
 */
public class RepresentativeVATRegistrationNumberTypeBuilder extends AbstractXMLObjectBuilder<RepresentativeVATRegistrationNumberType> {

	/**
	 * The QName overloads inherited from AbstractXMLObjectBuilder delegate here, and the one
	 * taking a schema type then sets the xsi:type on the result.
	 */
	@Override
	public RepresentativeVATRegistrationNumberType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new RepresentativeVATRegistrationNumberTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
