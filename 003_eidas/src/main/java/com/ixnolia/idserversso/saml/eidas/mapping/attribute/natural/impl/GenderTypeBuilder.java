/*
 * Creates GenderTypeImpl objects. The three name arguments given to buildObject set the namespace,
 * local name and prefix of the new element.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.GenderType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class GenderTypeBuilder extends AbstractXMLObjectBuilder<GenderType> {
	
	@Override
	public GenderType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new GenderTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
