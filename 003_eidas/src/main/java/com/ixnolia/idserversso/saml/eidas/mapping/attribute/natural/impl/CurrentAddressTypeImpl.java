/*
 * Reuses CurrentAddressStructuredTypeImpl unchanged, so CurrentAddressType shares the structured
 * address state and behaviour.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentAddressType;

public class CurrentAddressTypeImpl extends CurrentAddressStructuredTypeImpl implements CurrentAddressType {
	
	protected CurrentAddressTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
		super(namespaceURI, elementLocalName, namespacePrefix);
	}
}
