/*
 * Keeps a person identifier as one string value and reads its parts on demand with
 * SamlEidasUtils.getSection. Section 0 is returned as the nationality code, section 1 as the
 * destination nationality code and section 2 as the unique identifier. Nothing is cached, so each
 * getter reads the current value again.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.SamlEidasUtils;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.PersonIdentifierType;

import org.opensaml.xml.schema.impl.XSStringImpl;

public class PersonIdentifierTypeImpl extends XSStringImpl implements PersonIdentifierType {
	
	protected PersonIdentifierTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
		super(namespaceURI, elementLocalName, namespacePrefix);
	}
	
	@Override
	public String getNationalityCode() {
		return SamlEidasUtils.getSection(getValue(), 0);
	}
	
	@Override
	public String getDestinationNationalityCode() {
		return SamlEidasUtils.getSection(getValue(), 1);
	}
	
	@Override
	public String getUniqueIdentifier() {
		return SamlEidasUtils.getSection(getValue(), 2);
	}
}
