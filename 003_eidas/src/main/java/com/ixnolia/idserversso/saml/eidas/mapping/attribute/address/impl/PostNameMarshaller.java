/*
 * During marshalling, appends a PostName object's string value as the text content of the DOM
 * element the base marshaller has created for it, so the value becomes the element body.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PostName;

import org.opensaml.common.impl.AbstractSAMLObjectMarshaller;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.util.XMLHelper;
import org.w3c.dom.Element;

/**
 * EIDAS PostName Marshaller 
 */
public class PostNameMarshaller extends AbstractSAMLObjectMarshaller
{

    @Override
    protected void marshallElementContent(XMLObject samlObject, Element domElement)
    {

        PostName postName = (PostName) samlObject;
        XMLHelper.appendTextContent(domElement, postName.getValue());

    }
}
