/*
 * Creates a new RepresentativeD_2012_17_EUIdentifierTypeImpl on every call and holds no state, so
 * one registered builder instance can serve all callers.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeD_2012_17_EUIdentifierType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * Builds RepresentativeD_2012_17_EUIdentifierTypeImpl objects with the element name given by the caller.
 */
public class RepresentativeD_2012_17_EUIdentifierTypeBuilder extends AbstractXMLObjectBuilder<RepresentativeD_2012_17_EUIdentifierType> {

	/**
	 * The QName overloads inherited from AbstractXMLObjectBuilder delegate here, and the one
	 * taking a schema type then sets the xsi:type on the result.
	 */
	@Override
	public RepresentativeD_2012_17_EUIdentifierType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new RepresentativeD_2012_17_EUIdentifierTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
