/*
 * Writes a date of birth as the element's text content, using the ISO string from formatDate. For
 * example, a date of 29 February 1980 becomes the text 1980-02-29.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.DateOfBirthType;

import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.BaseXMLObjectMarshaller;
import org.opensaml.xml.util.XMLHelper;
import org.w3c.dom.Element;

public class DateOfBirthTypeMarshaller extends BaseXMLObjectMarshaller {
	
	protected void marshallElementContent(XMLObject xmlObject, Element domElement) {
		DateOfBirthType birthDate = (DateOfBirthType) xmlObject;
		XMLHelper.appendTextContent(domElement, birthDate.formatDate());
	}
}
