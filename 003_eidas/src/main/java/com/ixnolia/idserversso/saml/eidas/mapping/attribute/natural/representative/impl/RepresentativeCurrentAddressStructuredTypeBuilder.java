/*
 * Produces a new RepresentativeCurrentAddressStructuredTypeImpl for each request and holds no
 * fields, so a single registered instance serves every lookup of this type.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeCurrentAddressStructuredType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * Builds RepresentativeCurrentAddressStructuredTypeImpl objects with the element name given by the caller.
 */
public class RepresentativeCurrentAddressStructuredTypeBuilder extends AbstractXMLObjectBuilder<RepresentativeCurrentAddressStructuredType> {

	/**
	 * The inherited QName overloads of AbstractXMLObjectBuilder delegate to this method; the
	 * overload taking a schema type then stamps the xsi:type on the result.
	 */
	@Override
	public RepresentativeCurrentAddressStructuredType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new RepresentativeCurrentAddressStructuredTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
