/*
 * Factory that creates Thoroughfare objects for the given namespace, local name and prefix, so one
 * type can stand for the element under each of those names; new objects hold no value.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.Thoroughfare;

import org.opensaml.xml.AbstractXMLObjectBuilder;

/**
 * EIDAS-specific Address Thoroughfare builder
 */
public class ThoroughfareBuilder extends AbstractXMLObjectBuilder<Thoroughfare>
{
    /**
     * Constructor
     */
    public ThoroughfareBuilder()
    {}

    @Override
    public Thoroughfare buildObject(String namespaceURI, String localName, String namespacePrefix)
    {
        return new ThoroughfareImpl(namespaceURI, localName, namespacePrefix);
    }

}
