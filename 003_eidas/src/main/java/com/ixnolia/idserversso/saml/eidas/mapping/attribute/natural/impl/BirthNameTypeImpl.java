/*
 * BirthNameType implementation that takes all of its state and behaviour from
 * TransliteratedAttributeTypeImpl. The protected constructor leaves creation to the builder in
 * this package.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.impl.TransliteratedAttributeTypeImpl;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.BirthNameType;

public class BirthNameTypeImpl extends TransliteratedAttributeTypeImpl implements BirthNameType {
	
	protected BirthNameTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
		super(namespaceURI, elementLocalName, namespacePrefix);
	}
}
