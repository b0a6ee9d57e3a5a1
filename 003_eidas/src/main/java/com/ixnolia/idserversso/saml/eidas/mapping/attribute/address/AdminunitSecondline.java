/*
 * Declares a string-valued XML element type for the second administrative-unit line, named in the
 * eIDAS SAML extensions namespace under the prefix eidas.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address;

import javax.xml.namespace.QName;

import org.opensaml.xml.schema.XSString;

public interface AdminunitSecondline extends XSString {
    /** Element local name. */
    public static final String DEFAULT_ELEMENT_LOCAL_NAME = "AdminunitSecondline";

    /** Default element name. */
    public static final QName DEFAULT_ELEMENT_NAME = new QName("http://eidas.europa.eu/saml-extensions", DEFAULT_ELEMENT_LOCAL_NAME, "eidas");


}
