/*
 * Makes a new RepresentativeSICTypeImpl per call and keeps no state of its own, so one shared
 * builder instance is enough.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeSICType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * Builds RepresentativeSICTypeImpl objects with the element name given by the caller.
 */
public class RepresentativeSICTypeBuilder extends AbstractXMLObjectBuilder<RepresentativeSICType> {

	/**
	 * Inherited QName overloads call this method; the one taking a schema type then sets the
	 * xsi:type on the new object.
	 */
	@Override
	public RepresentativeSICType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new RepresentativeSICTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
