package com.ixnolia.idserversso.saml.eidas.mapping;

import javax.xml.namespace.QName;

import org.opensaml.common.SAMLObject;

import com.ixnolia.idserversso.saml.eidas.SamlEidasConstants;
import com.ixnolia.idserversso.saml.eidas.model.SPTypeEnumeration;

/**
 * 
 * The type of the SP (public or private), an eIDAS extension element.
 *
 */
public interface SPType extends SAMLObject {

	/** Local part of DEFAULT_ELEMENT_NAME. */
	public static final String DEFAULT_ELEMENT_LOCAL_NAME = "SPType";

	/** Default element name */
	public static final QName DEFAULT_ELEMENT_NAME = new QName(
			SamlEidasConstants.EIDAS_NS, DEFAULT_ELEMENT_LOCAL_NAME,
			SamlEidasConstants.EIDAS_PREFIX);

	public SPTypeEnumeration getType();

	public void setType(SPTypeEnumeration type);

}
