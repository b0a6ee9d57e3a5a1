/*
 * Turns a PostCode object into DOM by adding its string value as text to the element that the base
 * SAML marshaller has already created for it.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PostCode;

import org.opensaml.common.impl.AbstractSAMLObjectMarshaller;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.MarshallingException;
import org.opensaml.xml.util.XMLHelper;
import org.w3c.dom.Element;

public class PostCodeMarshaller extends AbstractSAMLObjectMarshaller {

    /** Constructor */
    public PostCodeMarshaller() {
        super();
    }

    /** {@inheritDoc} */
    protected void marshallElementContent(XMLObject samlObject, Element domElement)
            throws MarshallingException {
        // The cast throws ClassCastException if any other object type is passed in, so this
        // marshaller only fits this element type.
        PostCode postcode = (PostCode) samlObject;
        // Appends the value as a text child, leaving existing children in place.
        XMLHelper.appendTextContent(domElement, postcode.getValue());
    }

}
