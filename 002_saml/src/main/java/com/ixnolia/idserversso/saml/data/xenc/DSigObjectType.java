/*
 * An OpenSAML XML object with string content for the XML Signature ds:Object element, the element
 * that wraps the payload in the ds:Object encryption.
 */
package com.ixnolia.idserversso.saml.data.xenc;

import javax.xml.namespace.QName;

import org.opensaml.xml.schema.impl.XSStringImpl;
import org.opensaml.xml.util.XMLConstants;

/**
 * A text-valued ds:Object element, the payload wrapper of the ds:Object encryption.
 */
public class DSigObjectType extends XSStringImpl {

	public static final String DEFAULT_ELEMENT_LOCAL_NAME = "Object";

	/**
	 * Full element name in the XML Signature namespace, with its usual prefix.
	 */
	public static final QName DEFAULT_ELEMENT_NAME = new QName(XMLConstants.XMLSIG_NS, DEFAULT_ELEMENT_LOCAL_NAME,
			XMLConstants.XMLSIG_PREFIX);

	/**
	 * Protected, so instances come from DSigObjectTypeBuilder in this package.
	 */
	protected DSigObjectType(String namespaceURI, String elementLocalName, String namespacePrefix) {
		super(namespaceURI, elementLocalName, namespacePrefix);
	}

}
