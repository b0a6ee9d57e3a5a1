/*
 * Reads the text of a PoBox DOM element back into the object's string value, the reverse of the
 * matching marshaller.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PoBox;

import org.opensaml.common.impl.AbstractSAMLObjectUnmarshaller;
import org.opensaml.xml.XMLObject;

public class PoBoxUnmarshaller extends AbstractSAMLObjectUnmarshaller {

    public PoBoxUnmarshaller() {
        super();
    }

    protected void processElementContent(XMLObject samlObject, String elementContent) {
        PoBox poBox = (PoBox) samlObject;
        // Overwrites any value set earlier; a failed cast above means the object belongs to
        // another element type.
        poBox.setValue(elementContent);
    }

}
