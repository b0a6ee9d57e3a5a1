/*
 * Makes a new RepresentativeEORITypeImpl per call and keeps no state of its own, so one shared
 * builder instance is enough.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeEORIType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * Builds RepresentativeEORITypeImpl objects with the element name given by the caller.
 */
public class RepresentativeEORITypeBuilder extends AbstractXMLObjectBuilder<RepresentativeEORIType> {

	/**
	 * The inherited QName overloads route through this method; the overload with a schema type
	 * adds the xsi:type afterwards.
	 */
	@Override
	public RepresentativeEORIType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new RepresentativeEORITypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
