/*
 * Binds CurrentAddressStructuredType to the shared DefaultAddressStructuredType. It adds no
 * fields, so all address parts live in the superclass, and its protected constructor leaves
 * creation to the builder.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.impl.DefaultAddressStructuredType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentAddressStructuredType;

public class CurrentAddressStructuredTypeImpl extends DefaultAddressStructuredType implements CurrentAddressStructuredType {
	
	protected CurrentAddressStructuredTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
		super(namespaceURI, elementLocalName, namespacePrefix);
	}
}
