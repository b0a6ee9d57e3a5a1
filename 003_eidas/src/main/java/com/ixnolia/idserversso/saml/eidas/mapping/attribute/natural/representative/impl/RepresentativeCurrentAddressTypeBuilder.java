/*
 * Creates a new RepresentativeCurrentAddressTypeImpl on every call and holds no state, so one
 * registered builder instance serves all callers.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeCurrentAddressType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * Builds RepresentativeCurrentAddressTypeImpl objects with the element name given by the caller.
 */
public class RepresentativeCurrentAddressTypeBuilder extends AbstractXMLObjectBuilder<RepresentativeCurrentAddressType> {

	/**
	 * The inherited QName overloads delegate here, and the one taking a schema type then sets the
	 * xsi:type on the result.
	 */
	@Override
	public RepresentativeCurrentAddressType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new RepresentativeCurrentAddressTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
