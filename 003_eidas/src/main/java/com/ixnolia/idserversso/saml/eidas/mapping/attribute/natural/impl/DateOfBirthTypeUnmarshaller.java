/*
 * Reads the element text as an ISO date in the UTC chronology and stores it with setDate, so the
 * text 1980-02-29 yields that LocalDate. Text that Joda cannot parse raises an
 * IllegalArgumentException.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.DateOfBirthType;

import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.BaseXMLObjectUnmarshaller;

public class DateOfBirthTypeUnmarshaller extends BaseXMLObjectUnmarshaller {
	
	protected void processElementContent(XMLObject xmlObject, String elementContent) {
		DateOfBirthType dateOfBirth = (DateOfBirthType) xmlObject;
		dateOfBirth.setDate(new LocalDate(elementContent, ISOChronology.getInstanceUTC()));
	}
}
