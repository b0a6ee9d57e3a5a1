/*
 * Produces a new RepresentativeLegalPersonAddressTypeImpl for each request and holds no fields, so
 * a single registered instance serves every lookup.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeLegalPersonAddressType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * Builds RepresentativeLegalPersonAddressTypeImpl objects with the element name given by the caller.
 */
public class RepresentativeLegalPersonAddressTypeBuilder extends AbstractXMLObjectBuilder<RepresentativeLegalPersonAddressType> {

	/**
	 * The inherited QName overloads delegate to this method; the overload taking a schema type
	 * then stamps the xsi:type on the result.
	 */
	@Override
	public RepresentativeLegalPersonAddressType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new RepresentativeLegalPersonAddressTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
