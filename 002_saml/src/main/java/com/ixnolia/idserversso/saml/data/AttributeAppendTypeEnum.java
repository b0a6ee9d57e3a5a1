/*
 * Lists the three append modes that AttributeAppendData's appendType can hold.
 */
package com.ixnolia.idserversso.saml.data;

public enum AttributeAppendTypeEnum {

	ATTRIBUTE_SPECIFIC,
	MANDATORY_IDP_SPECIFIC,
	NO_APPEND
}
