/*
 * During marshalling, appends a Thoroughfare object's string value as the text content of the DOM
 * element the base marshaller has already created for it.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.Thoroughfare;

import org.opensaml.common.impl.AbstractSAMLObjectMarshaller;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.util.XMLHelper;
import org.w3c.dom.Element;

/**
 * EIDAS Thoroughfare Marshaller 
 */
public class ThoroughfareMarshaller extends AbstractSAMLObjectMarshaller
{
    @Override
    protected void marshallElementContent(XMLObject samlObject, Element domElement)
    {
        Thoroughfare thoroughfare = (Thoroughfare) samlObject;
        XMLHelper.appendTextContent(domElement, thoroughfare.getValue());
    }
}
