package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.TransliteratedAttributeType;
import com.ixnolia.idserversso.saml.eidas.marker.Natural;

import javax.xml.namespace.QName;

/**
 * AttributeValueType {@value #TYPE_LOCAL_NAME} One of the 'birthName' of the natural person.
 */
public interface BirthNameType extends TransliteratedAttributeType, Natural {
	
	/** Name of this AttributeValue type: {@value} */
	String TYPE_LOCAL_NAME = "BirthNameType";
	
	/** QName of this AttributeValue type */
	QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/naturalperson", TYPE_LOCAL_NAME, "eidasnp");
}
