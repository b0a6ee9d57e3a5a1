/*
 * Puts the SPType extension into XML by writing its enumeration value, such as "public" or
 * "private", as the element text.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.SPType;

import org.opensaml.common.impl.AbstractSAMLObjectMarshaller;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.util.XMLHelper;
import org.w3c.dom.Element;

/**
 * Writes the SP type as the element's text.
 */
public class SPTypeMarshaller extends AbstractSAMLObjectMarshaller {

    protected void marshallElementContent(XMLObject samlObject, Element domElement) {
        SPType spType = (SPType) samlObject;
        // A missing type leaves the element empty instead of failing on the null enumeration.
        if (spType.getType() != null) {
            XMLHelper.appendTextContent(domElement, spType.getType().getValue());
        }
    }
}
