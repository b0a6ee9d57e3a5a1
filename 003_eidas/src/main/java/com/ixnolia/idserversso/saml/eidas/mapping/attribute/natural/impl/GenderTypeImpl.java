/*
 * Stores the gender of a natural person as a single GenderTypeEnumeration value, with no child
 * elements. setGender goes through prepareForAssignment, which releases the cached DOM of this
 * object and its parents whenever the new value differs from the old one. That way the next
 * marshalling writes the new gender instead of the stale DOM. The gender stays null until
 * setGender is called.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.GenderType;
import com.ixnolia.idserversso.saml.eidas.model.GenderTypeEnumeration;

import java.util.ArrayList;
import java.util.List;

import org.opensaml.xml.AbstractXMLObject;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.validation.ValidationException;
import org.opensaml.xml.validation.Validator;

public class GenderTypeImpl extends AbstractXMLObject implements GenderType {
	
	private GenderTypeEnumeration gender;
	
	protected GenderTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
		super(namespaceURI, elementLocalName, namespacePrefix);
	}
	
	@Override
	public List<XMLObject> getOrderedChildren() {
		return null;
	}
	
	@Override
	public GenderTypeEnumeration getGender() {
		return gender;
	}
	
	@Override
	public void setGender(GenderTypeEnumeration gender) {
		this.gender = prepareForAssignment(this.gender, gender);
	}
	
	@Override
	public List<Validator> getValidators() {
		return new ArrayList<>();
	}
	
	@Override
	public void registerValidator(Validator validator) {}
	
	@Override
	public void deregisterValidator(Validator validator) {}
	
	@Override
	public void validate(boolean validateDescendants) throws ValidationException {}
}
