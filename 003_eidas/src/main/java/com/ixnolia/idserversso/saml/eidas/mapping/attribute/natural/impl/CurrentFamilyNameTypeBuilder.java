/*
 * Creates CurrentFamilyNameTypeImpl objects. The namespace URI, local name and prefix passed to
 * buildObject become the name of the element it returns.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentFamilyNameType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class CurrentFamilyNameTypeBuilder extends AbstractXMLObjectBuilder<CurrentFamilyNameType> {
	
	@Override
	public CurrentFamilyNameType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new CurrentFamilyNameTypeImpl(namespaceURI, localName, namespacePrefix);
	}
}
