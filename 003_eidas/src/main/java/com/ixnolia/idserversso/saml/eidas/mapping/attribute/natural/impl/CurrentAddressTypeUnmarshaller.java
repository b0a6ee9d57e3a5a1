/*
 * Unmarshals CurrentAddressType elements with AbstractAddressTypeUnmarshaller, but passes each
 * child element to the unmarshaller registered for CurrentAddressStructuredType, so both address
 * forms read their children the same way.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.impl.AbstractAddressTypeUnmarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentAddressStructuredType;

import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.UnmarshallingException;

public class CurrentAddressTypeUnmarshaller extends AbstractAddressTypeUnmarshaller {
	
	private final CurrentAddressStructuredTypeUnmarshaller structuredTypeUnmarshaller;
	
	public CurrentAddressTypeUnmarshaller() {
		// The structured-type unmarshaller must already be registered in the global factory when
		// this constructor runs. If it is missing, the field holds null and processChildElement
		// fails with a NullPointerException.
		structuredTypeUnmarshaller = (CurrentAddressStructuredTypeUnmarshaller) Configuration.getUnmarshallerFactory()
				.getUnmarshaller(CurrentAddressStructuredType.TYPE_NAME);
	}
	
	@Override
	protected void processChildElement(XMLObject parentObject, XMLObject childObject) throws UnmarshallingException {
		structuredTypeUnmarshaller.processChildElement(parentObject, childObject);
	}
}
