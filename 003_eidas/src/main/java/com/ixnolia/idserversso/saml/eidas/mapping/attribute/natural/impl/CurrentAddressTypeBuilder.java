/*
 * Creates CurrentAddressTypeImpl objects. The three name arguments given to buildObject set the
 * namespace, local name and prefix of the new element.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentAddressType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class CurrentAddressTypeBuilder extends AbstractXMLObjectBuilder<CurrentAddressType> {
	
	@Override
	public CurrentAddressType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new CurrentAddressTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
