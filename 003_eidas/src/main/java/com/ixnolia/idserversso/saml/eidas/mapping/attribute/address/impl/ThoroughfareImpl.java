/*
 * Thoroughfare value type backed by the XML string implementation; its text lives in the inherited
 * value field and is read and written through getValue and setValue.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.Thoroughfare;

import org.opensaml.xml.schema.impl.XSStringImpl;

/**
 * EIDAS Address Thoroughfare Type
 */
public class ThoroughfareImpl extends XSStringImpl implements Thoroughfare
{
    /**
     * Constructor
     */
    protected ThoroughfareImpl(String namespaceURI, String elementLocalName, String namespacePrefix)
    {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }

}
