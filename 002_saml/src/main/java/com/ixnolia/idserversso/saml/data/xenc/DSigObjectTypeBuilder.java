/*
 * OpenSAML builder that creates DSigObjectType instances under whatever element name it is given,
 * reaching their protected constructor from this package.
 */
package com.ixnolia.idserversso.saml.data.xenc;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * Builds {@link DSigObjectType} objects.
 */
public class DSigObjectTypeBuilder extends AbstractXMLObjectBuilder<DSigObjectType> {

	@Override
	public DSigObjectType buildObject(String namespaceURI, String localName, String namespacePrefix) {
		return new DSigObjectType(namespaceURI, localName, namespacePrefix);
	}

}
