/*
 * CurrentGivenNameType implementation that inherits all of its state and behaviour from
 * TransliteratedAttributeTypeImpl. The protected constructor keeps creation inside this package,
 * in practice through the builder.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.impl.TransliteratedAttributeTypeImpl;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentGivenNameType;

public class CurrentGivenNameTypeImpl extends TransliteratedAttributeTypeImpl implements CurrentGivenNameType {
	
	protected CurrentGivenNameTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
		super(namespaceURI, elementLocalName, namespacePrefix);
	}
}
