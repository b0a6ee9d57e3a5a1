/*
 * Holds a date of birth as a Joda LocalDate and renders it as an ISO calendar date for the
 * marshaller, while the unmarshaller sets the parsed date back through setDate. Assigning a
 * different date goes through prepareForAssignment, which clears any cached DOM. formatDate
 * returns null while no date has been set.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.DateOfBirthType;

import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.schema.impl.XSDateTimeImpl;

public class DateOfBirthTypeImpl extends XSDateTimeImpl implements DateOfBirthType {
	
	private LocalDate birthDate;
	
	/**
	 * Prints yyyy-MM-dd in the ISO UTC chronology, so a date set as (1980, 2, 29) formats to
	 * 1980-02-29.
	 */
	private DateTimeFormatter formatter = ISODateTimeFormat.date().withChronology(ISOChronology.getInstanceUTC());
	
	protected DateOfBirthTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
		super(namespaceURI, elementLocalName, namespacePrefix);
	}
	
	@Override
	public List<XMLObject> getOrderedChildren() {
		// no child elements, always an empty list
		return Collections.emptyList();
	}
	
	@Override
	public LocalDate getDate() {
		return birthDate;
	}
	
	@Override
	public void setDate(LocalDate date) {
		birthDate = prepareForAssignment(birthDate, date);
	}
	
	@Override
	public void setDate(int year, int month, int dayOfMonth) {
		// Months count from 1. Joda rejects impossible dates such as (2001, 2, 29) with an
		// IllegalFieldValueException before anything is assigned.
		setDate(new LocalDate(year, month, dayOfMonth));
	}
	
	@Override
	public String formatDate() {
		if (birthDate != null)
			return formatter.print(birthDate);
		return null;
	}
}
