/*
 * Declares the natural-person gender AttributeValue type in the eidasnp namespace. Its value is a
 * single GenderTypeEnumeration, read and written through getGender and setGender, and it also
 * carries the ValidatingXMLObject validation contract.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural;

import com.ixnolia.idserversso.saml.eidas.marker.Natural;
import com.ixnolia.idserversso.saml.eidas.model.GenderTypeEnumeration;

import javax.xml.namespace.QName;

import org.opensaml.xml.validation.ValidatingXMLObject;

public interface GenderType extends ValidatingXMLObject, Natural {
	
	/** Name of this AttributeValue type: {@value} */
	String TYPE_LOCAL_NAME = "GenderType";
	
	/** QName of this AttributeValue type */
	QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/naturalperson", TYPE_LOCAL_NAME, "eidasnp");
	
	GenderTypeEnumeration getGender();
	void setGender(GenderTypeEnumeration gender);
}
