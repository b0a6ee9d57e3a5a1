package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.AbstractIdentifierType;
import com.ixnolia.idserversso.saml.eidas.marker.Natural;

import javax.xml.namespace.QName;

/**
 * Identifier attribute type of the natural person, built on the shared identifier contract.
 */
public interface PersonIdentifierType extends AbstractIdentifierType, Natural {
	
	/** Name of this AttributeValue type: {@value} */
	String TYPE_LOCAL_NAME = "PersonIdentifierType";
	
	/** QName of this AttributeValue type */
	QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/naturalperson", TYPE_LOCAL_NAME, "eidasnp");
}
