/*
 * Turns a gender value into element text by writing its enumeration's getValue() string, so
 * GenderTypeEnumeration.FEMALE comes out as "Female".
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.GenderType;

import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.BaseXMLObjectMarshaller;
import org.opensaml.xml.util.XMLHelper;
import org.w3c.dom.Element;

/**
 * Writes the gender as the text of its enumeration value.
 */
public class GenderTypeMarshaller extends BaseXMLObjectMarshaller {
	
	protected void marshallElementContent(XMLObject xmlObject, Element domElement) {
		GenderType gender = (GenderType) xmlObject;
		// With no gender set nothing is appended, leaving an empty element rather than failing on
		// the null enumeration.
		if (gender.getGender() != null) {
			XMLHelper.appendTextContent(domElement, gender.getGender().getValue());
		}
	}
}
