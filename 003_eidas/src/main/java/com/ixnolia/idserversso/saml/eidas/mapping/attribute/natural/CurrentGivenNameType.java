package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.TransliteratedAttributeType;
import com.ixnolia.idserversso.saml.eidas.marker.Natural;

import javax.xml.namespace.QName;

/**
 * Given name attribute type of the natural person, carrying the transliterated attribute content.
 */
public interface CurrentGivenNameType extends TransliteratedAttributeType, Natural {
	
	/** Name of this AttributeValue type: {@value} */
	String TYPE_LOCAL_NAME = "CurrentGivenNameType";
	
	/** QName of this AttributeValue type */
	QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/naturalperson", TYPE_LOCAL_NAME, "eidasnp");
}
