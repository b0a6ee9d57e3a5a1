/*
 * Produces a new RepresentativeLegalPersonAddressStructuredTypeImpl for each request and holds no
 * fields, so a single registered instance serves every lookup of this type.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeLegalPersonAddressStructuredType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * Builds RepresentativeLegalPersonAddressStructuredTypeImpl objects with the element name given by the caller.
 */
public class RepresentativeLegalPersonAddressStructuredTypeBuilder extends AbstractXMLObjectBuilder<RepresentativeLegalPersonAddressStructuredType> {

	/**
	 * The inherited QName overloads of AbstractXMLObjectBuilder delegate to this method; the
	 * overload taking a schema type then stamps the xsi:type on the result.
	 */
	@Override
	public RepresentativeLegalPersonAddressStructuredType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new RepresentativeLegalPersonAddressStructuredTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
