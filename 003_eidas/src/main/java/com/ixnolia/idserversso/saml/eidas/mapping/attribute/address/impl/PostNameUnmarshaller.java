/*
 * During unmarshalling, stores a PostName element's text content unchanged as the object's value;
 * the cast throws ClassCastException if the object passed in is not a PostName.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PostName;

import org.opensaml.common.impl.AbstractSAMLObjectUnmarshaller;
import org.opensaml.xml.XMLObject;

/**
 * EIDAS PostName Unmarshaller 
 */
public class PostNameUnmarshaller extends AbstractSAMLObjectUnmarshaller
{

    @Override
    protected void processElementContent(XMLObject samlObject, String elementContent)
    {
        PostName postName = (PostName) samlObject;         
        postName.setValue(elementContent);
    }
}
