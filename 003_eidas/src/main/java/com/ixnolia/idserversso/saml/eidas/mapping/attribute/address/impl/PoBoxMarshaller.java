/*
 * Turns a PoBox object into DOM by adding its string value as text to the element that the base
 * SAML marshaller has already created.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PoBox;

import org.opensaml.common.impl.AbstractSAMLObjectMarshaller;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.MarshallingException;
import org.opensaml.xml.util.XMLHelper;
import org.w3c.dom.Element;

public class PoBoxMarshaller extends AbstractSAMLObjectMarshaller {

    /** Constructor */
    public PoBoxMarshaller() {
        super();
    }

    /** {@inheritDoc} */
    protected void marshallElementContent(XMLObject samlObject, Element domElement)
            throws MarshallingException {
        // The cast throws ClassCastException if any other object type is passed in, so this
        // marshaller only fits this element type.
        PoBox poBox = (PoBox) samlObject;
        // Appends the value as a text child, leaving existing children in place.
        XMLHelper.appendTextContent(domElement, poBox.getValue());

    }

}
