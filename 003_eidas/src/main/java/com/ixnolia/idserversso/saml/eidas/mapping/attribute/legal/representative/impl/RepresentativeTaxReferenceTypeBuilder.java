/*
 * Produces a new RepresentativeTaxReferenceTypeImpl for each request and holds no fields, so one
 * registered instance serves every lookup.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeTaxReferenceType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * Builds RepresentativeTaxReferenceTypeImpl objects with the element name given by the caller.
 */
public class RepresentativeTaxReferenceTypeBuilder extends AbstractXMLObjectBuilder<RepresentativeTaxReferenceType> {

	/**
	 * The inherited QName overloads of AbstractXMLObjectBuilder delegate to this method; the
	 * schema-type overload afterwards sets the xsi:type on the result.
	 */
	@Override
	public RepresentativeTaxReferenceType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new RepresentativeTaxReferenceTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
