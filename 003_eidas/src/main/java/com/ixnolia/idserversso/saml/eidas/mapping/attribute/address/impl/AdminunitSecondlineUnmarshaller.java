/*
 * Reads the text of an AdminunitSecondline DOM element back into the object's string value, the
 * reverse of what the matching marshaller writes.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.AdminunitSecondline;

import org.opensaml.common.impl.AbstractSAMLObjectUnmarshaller;
import org.opensaml.xml.XMLObject;

public class AdminunitSecondlineUnmarshaller extends AbstractSAMLObjectUnmarshaller {

    public AdminunitSecondlineUnmarshaller() {
        super();
    }

    protected void processElementContent(XMLObject samlObject, String elementContent) {
        AdminunitSecondline adminunitSecondline = (AdminunitSecondline) samlObject;
        // Overwrites any value set earlier; if the cast above fails, the object was built for some
        // other element type.
        adminunitSecondline.setValue(elementContent);
    }

}
