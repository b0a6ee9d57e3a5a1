package com.ixnolia.idserversso.saml.eidas.mapping;

import javax.xml.namespace.QName;

import com.ixnolia.idserversso.saml.eidas.SamlEidasConstants;

/**
 * SAML2 RequestedAttribute related constants.
 *
 */
public interface RequestedAttribute extends org.opensaml.saml2.metadata.RequestedAttribute {
	/** Element name */
	public static final QName DEFAULT_ELEMENT_NAME = new QName(SamlEidasConstants.EIDAS_NS,
			"RequestedAttribute", SamlEidasConstants.EIDAS_PREFIX);

	/** Schema type name. */
	public static final QName TYPE_NAME = new QName(SamlEidasConstants.EIDAS_NS,
			"RequestedAttributeType", SamlEidasConstants.EIDAS_PREFIX);

}
