package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural;

import com.ixnolia.idserversso.saml.eidas.marker.Natural;

import javax.xml.namespace.QName;

import org.opensaml.common.SAMLObject;
import org.opensaml.xml.schema.XSString;

/**
 * AttributeValue {@value #TYPE_LOCAL_NAME} holding the place of birth of the natural person as a string.
 */
public interface PlaceOfBirthType extends XSString, SAMLObject, Natural {
	
	/** Name of this AttributeValue type: {@value} */
	String TYPE_LOCAL_NAME = "PlaceOfBirthType";
	
	/** QName of this AttributeValue type */
	QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/naturalperson", TYPE_LOCAL_NAME, "eidasnp");
}
