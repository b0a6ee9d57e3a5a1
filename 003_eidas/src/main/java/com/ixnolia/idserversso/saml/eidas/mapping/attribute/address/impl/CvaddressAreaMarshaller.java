/*
 * Turns a CvaddressArea object into DOM by adding its string value as text to the element that the
 * base SAML marshaller has already created for it.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.CvaddressArea;

import org.opensaml.common.impl.AbstractSAMLObjectMarshaller;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.MarshallingException;
import org.opensaml.xml.util.XMLHelper;
import org.w3c.dom.Element;

public class CvaddressAreaMarshaller extends AbstractSAMLObjectMarshaller {

    /** Constructor */
    public CvaddressAreaMarshaller() {
        super();
    }

    /** {@inheritDoc} */
    protected void marshallElementContent(XMLObject samlObject, Element domElement)
            throws MarshallingException {
        // The cast throws ClassCastException if any other object type is passed in, so this
        // marshaller only fits this element type.
        CvaddressArea cvaddressArea = (CvaddressArea) samlObject;
        // Appends the value as a text child, leaving any children the element already has in
        // place.
        XMLHelper.appendTextContent(domElement, cvaddressArea.getValue());

    }

}
