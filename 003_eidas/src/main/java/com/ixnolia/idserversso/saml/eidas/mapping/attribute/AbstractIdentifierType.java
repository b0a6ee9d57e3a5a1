/*
 * Declares a type that is both an XML string value and a SAML object, and adds three String
 * getters but no setters of its own.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute;

import org.opensaml.common.SAMLObject;
import org.opensaml.xml.schema.XSString;

/**
 * Base Interface for identifier types.
 *
 */
public interface AbstractIdentifierType extends XSString, SAMLObject {

	public String getNationalityCode();

	public String getDestinationNationalityCode();

	public String getUniqueIdentifier();

}
