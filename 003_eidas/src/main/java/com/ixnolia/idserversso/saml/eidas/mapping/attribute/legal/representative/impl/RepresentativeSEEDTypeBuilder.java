/*
 * Makes a new RepresentativeSEEDTypeImpl per call and keeps no state of its own, so one shared
 * builder instance is enough.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeSEEDType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * Builds RepresentativeSEEDTypeImpl objects with the element name given by the caller.
 */
public class RepresentativeSEEDTypeBuilder extends AbstractXMLObjectBuilder<RepresentativeSEEDType> {

	/**
	 * Inherited QName overloads call this method; the one taking a schema type then sets the
	 * xsi:type on the new object.
	 */
	@Override
	public RepresentativeSEEDType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new RepresentativeSEEDTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
