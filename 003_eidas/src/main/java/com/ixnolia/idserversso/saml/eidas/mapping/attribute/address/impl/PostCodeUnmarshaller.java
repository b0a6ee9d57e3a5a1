/*
 * Turns the text content of a PostCode element into the object's value during unmarshalling,
 * storing the text unchanged after casting the target to PostCode.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PostCode;

import org.opensaml.common.impl.AbstractSAMLObjectUnmarshaller;
import org.opensaml.xml.XMLObject;

public class PostCodeUnmarshaller extends AbstractSAMLObjectUnmarshaller
{

    @Override
    protected void processElementContent(XMLObject samlObject, String elementContent)
    {
        PostCode postcode = (PostCode) samlObject;         
        postcode.setValue(elementContent);
    }
}
