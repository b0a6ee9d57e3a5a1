/*
 * PostName value type that reuses the XML string implementation, so its text is held and reached
 * through the inherited getValue and setValue.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PostName;

import org.opensaml.xml.schema.impl.XSStringImpl;

/**
 * EIDAS PostName AttributeValue Type
 */
public class PostNameImpl extends XSStringImpl implements PostName
{
    /**
     * Constructor
     */
    protected PostNameImpl(String namespaceURI, String elementLocalName, String namespacePrefix)
    {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }

}
