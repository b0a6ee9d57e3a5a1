/*
 * Turns an SPType element's text content into an SPTypeEnumeration and sets it on the object being
 * unmarshalled.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.SPType;
import com.ixnolia.idserversso.saml.eidas.model.SPTypeEnumeration;

import org.opensaml.common.impl.AbstractSAMLObjectUnmarshaller;
import org.opensaml.xml.XMLObject;

public class SPTypeUnmarshaller extends AbstractSAMLObjectUnmarshaller {

    /**
     * Constructor
     */
    public SPTypeUnmarshaller() {
    }

    protected void processElementContent(XMLObject samlObject, String elementContent) {

        // If the object is not an SPType, this cast throws ClassCastException.
        SPType spType = (SPType) samlObject;
        // The raw text is wrapped as it stands, and this method does not check it.
        spType.setType(new SPTypeEnumeration(elementContent));
    }
}
