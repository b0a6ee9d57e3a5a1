/*
 * Reads a gender value back from its element text by wrapping that text in a new
 * GenderTypeEnumeration.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.GenderType;
import com.ixnolia.idserversso.saml.eidas.model.GenderTypeEnumeration;

import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.BaseXMLObjectUnmarshaller;

public class GenderTypeUnmarshaller extends BaseXMLObjectUnmarshaller {
	
	/**
	 * The base unmarshaller trims the text and skips blank content before calling this, so an
	 * empty element leaves the gender null.
	 */
	protected void processElementContent(XMLObject xmlObject, String elementContent) {
		GenderType gender = (GenderType) xmlObject;
		gender.setGender(new GenderTypeEnumeration(elementContent));
	}
}
