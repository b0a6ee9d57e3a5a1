package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural;

import com.ixnolia.idserversso.saml.eidas.marker.Natural;

import javax.xml.namespace.QName;

import org.joda.time.LocalDate;
import org.opensaml.xml.schema.XSDateTime;

/**
 * Date of birth attribute type of the natural person, written as an ISO date ("1980-05-07").
 */
public interface DateOfBirthType extends XSDateTime, Natural {
	
	/** Name of this AttributeValue type: {@value} */
	String TYPE_LOCAL_NAME = "DateOfBirthType";
	
	/** QName of this AttributeValue type */
	QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/naturalperson", TYPE_LOCAL_NAME, "eidasnp");
	
	LocalDate getDate();
	
	void setDate(LocalDate date);
	
	void setDate(int year, int month, int dayOfMonth);
	
	/**
	 * The date as ISO text, or null when no date is set.
	 */
	String formatDate();
}
