package com.ixnolia.idserversso.saml.eidas.mapping;

import java.util.List;

import javax.xml.namespace.QName;

import org.opensaml.common.SAMLObject;

import com.ixnolia.idserversso.saml.eidas.SamlEidasConstants;

/**
 * 
 * The RequestedAttributes specified by the SP
 *
 */
public interface RequestedAttributes extends SAMLObject {

	/**
	 * Local part of DEFAULT_ELEMENT_NAME. It is declared as its own field under the name given by
	 * SamlEidasConstants.DEFAULT_ELEMENT_LOCAL_NAME_FIELDNAME.
	 */
	public static final String DEFAULT_ELEMENT_LOCAL_NAME = "RequestedAttributes";

	/** Default element name */
	public static final QName DEFAULT_ELEMENT_NAME = new QName(
			SamlEidasConstants.EIDAS_NS, DEFAULT_ELEMENT_LOCAL_NAME,
			SamlEidasConstants.EIDAS_PREFIX);

	/** Local name of the XSI type. */
	public static final String TYPE_LOCAL_NAME = "RequestedAttributesType";

	/** QName of the XSI type. */
	public static final QName TYPE_NAME = new QName(SamlEidasConstants.EIDAS_NS,
			TYPE_LOCAL_NAME, SamlEidasConstants.EIDAS_PREFIX);

	/**
	 * Gets the {@link RequestedAttribute}s associated with this.
	 * 
	 * @return the {@link RequestedAttribute}s associated with this
	 */
	public List<RequestedAttribute> getRequestedAttributes();

}
