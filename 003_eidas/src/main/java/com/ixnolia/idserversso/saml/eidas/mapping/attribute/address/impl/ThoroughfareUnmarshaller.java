/*
 * During unmarshalling, stores the element's text content unchanged as the Thoroughfare value,
 * which ThoroughfareMarshaller later writes back as text, so a value survives a round trip.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.Thoroughfare;

import org.opensaml.common.impl.AbstractSAMLObjectUnmarshaller;
import org.opensaml.xml.XMLObject;

/**
 * EIDAS Thoroughfare Unmarshaller 
 */
public class ThoroughfareUnmarshaller extends AbstractSAMLObjectUnmarshaller
{

    @Override
    protected void processElementContent(XMLObject samlObject, String elementContent)
    {
        Thoroughfare thoroughfare = (Thoroughfare) samlObject;         
        thoroughfare.setValue(elementContent);
    }

}
