/*
 * Reads the text of a LocatorName DOM element back into the object's string value, the reverse of
 * what the matching marshaller writes.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.LocatorName;

import org.opensaml.common.impl.AbstractSAMLObjectUnmarshaller;
import org.opensaml.xml.XMLObject;

public class LocatorNameUnmarshaller extends AbstractSAMLObjectUnmarshaller {

    public LocatorNameUnmarshaller() {
        super();
    }

    protected void processElementContent(XMLObject samlObject, String elementContent) {
        LocatorName locatorName = (LocatorName) samlObject;
        // Overwrites any value set earlier; a failed cast above means the object belongs to
        // another element type.
        locatorName.setValue(elementContent);
    }

}
