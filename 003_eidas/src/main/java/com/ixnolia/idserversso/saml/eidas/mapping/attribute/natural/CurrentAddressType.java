package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural;

import javax.xml.namespace.QName;

/**
 * Same structured content as CurrentAddressStructuredType. These TYPE_LOCAL_NAME and TYPE_NAME
 * constants hide the inherited ones.
 */
public interface CurrentAddressType extends CurrentAddressStructuredType {
	
	/** Name of this AttributeValue type: {@value} */
	String TYPE_LOCAL_NAME = "CurrentAddressType";
	
	/** QName of this AttributeValue type */
	QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/naturalperson", TYPE_LOCAL_NAME, "eidasnp");
}
