/*
 * Factory that creates PostName objects, passing namespace, local name and prefix straight
 * through, so the object keeps whatever element name it was asked for; it starts with no value.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PostName;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * EIDAS PostName AttributeValue builder
 */
public class PostNameBuilder extends AbstractXMLObjectBuilder<PostName>
{
    /**
     * Constructor
     */
    public PostNameBuilder()
    {}

    /** {@inheritDoc} */
    public PostName buildObject(String namespaceURI, String localName, String namespacePrefix)
    {
        return new PostNameImpl(namespaceURI, localName, namespacePrefix);
    }

}
