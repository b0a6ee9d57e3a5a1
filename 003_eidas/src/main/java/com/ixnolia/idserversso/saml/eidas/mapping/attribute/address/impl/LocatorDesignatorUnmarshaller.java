/*
 * Reads the text of a LocatorDesignator DOM element back into the object's string value, the
 * reverse of what the matching marshaller writes.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.LocatorDesignator;

import org.opensaml.common.impl.AbstractSAMLObjectUnmarshaller;
import org.opensaml.xml.XMLObject;

public class LocatorDesignatorUnmarshaller extends AbstractSAMLObjectUnmarshaller {

    public LocatorDesignatorUnmarshaller() {
        super();
    }

    protected void processElementContent(XMLObject samlObject, String elementContent) {
        LocatorDesignator locatorDesignator = (LocatorDesignator) samlObject;
        // Overwrites any value set earlier; if the cast above fails, the object was built for some
        // other element type.
        locatorDesignator.setValue(elementContent);
    }

}
