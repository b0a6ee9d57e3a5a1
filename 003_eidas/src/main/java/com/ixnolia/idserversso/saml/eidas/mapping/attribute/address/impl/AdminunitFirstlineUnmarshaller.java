/*
 * Reads the text of an AdminunitFirstline DOM element back into the object's string value, the
 * reverse of what the matching marshaller writes.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.AdminunitFirstline;

import org.opensaml.common.impl.AbstractSAMLObjectUnmarshaller;
import org.opensaml.xml.XMLObject;

public class AdminunitFirstlineUnmarshaller extends AbstractSAMLObjectUnmarshaller {

    public AdminunitFirstlineUnmarshaller() {
        super();
    }

    protected void processElementContent(XMLObject samlObject, String elementContent) {
        AdminunitFirstline adminunitFirstline = (AdminunitFirstline) samlObject;
        // Overwrites any value set earlier; if the cast above fails, the object was built for some
        // other element type.
        adminunitFirstline.setValue(elementContent);
    }

}
