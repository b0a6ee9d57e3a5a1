/*
 * Makes a new RepresentativeLEITypeImpl per call and keeps no state of its own, so one shared
 * builder instance is enough.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeLEIType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * Builds RepresentativeLEITypeImpl objects with the element name given by the caller.
 */
public class RepresentativeLEITypeBuilder extends AbstractXMLObjectBuilder<RepresentativeLEIType> {

	/**
	 * Inherited QName overloads call this method; the one taking a schema type then sets the
	 * xsi:type on the new object.
	 */
	@Override
	public RepresentativeLEIType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new RepresentativeLEITypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
