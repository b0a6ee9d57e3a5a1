/*
 * Reads the text of a CvaddressArea DOM element back into the object's string value, the reverse
 * of what the matching marshaller writes.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.CvaddressArea;

import org.opensaml.common.impl.AbstractSAMLObjectUnmarshaller;
import org.opensaml.xml.XMLObject;

public class CvaddressAreaUnmarshaller extends AbstractSAMLObjectUnmarshaller {

    public CvaddressAreaUnmarshaller() {
        super();
    }

    protected void processElementContent(XMLObject samlObject, String elementContent) {
        CvaddressArea cvaddressArea = (CvaddressArea) samlObject;
        // Overwrites any value set earlier; if the cast above fails, the object was built for
        // another element type.
        cvaddressArea.setValue(elementContent);
    }

}
