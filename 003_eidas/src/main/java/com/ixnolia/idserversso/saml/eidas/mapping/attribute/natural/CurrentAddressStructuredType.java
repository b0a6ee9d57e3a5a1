/*
 * Declares the structured current-address AttributeValue type of a natural person. It adds only
 * its own type name and its QName in the eidasnp namespace to the inherited address structure.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.AbstractAddressStructuredType;
import com.ixnolia.idserversso.saml.eidas.marker.Natural;

import javax.xml.namespace.QName;

public interface CurrentAddressStructuredType extends AbstractAddressStructuredType, Natural {
	
	/** Name of this AttributeValue type: {@value} */
	String TYPE_LOCAL_NAME = "CurrentAddressStructuredType";
	
	/** QName of this AttributeValue type */
	QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/naturalperson", TYPE_LOCAL_NAME, "eidasnp");
}
