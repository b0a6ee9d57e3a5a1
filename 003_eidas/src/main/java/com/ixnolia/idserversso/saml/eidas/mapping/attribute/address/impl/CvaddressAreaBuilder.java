/*
 * Creates CvaddressArea objects by passing the requested namespace, local name and prefix
 * unchanged to the implementation's constructor, giving a new valueless object each call.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.CvaddressArea;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class CvaddressAreaBuilder extends AbstractXMLObjectBuilder<CvaddressArea> {

    /** {@inheritDoc} */
    public CvaddressArea buildObject(String namespaceURI, String localName, String namespacePrefix) {
        return new CvaddressAreaImpl(namespaceURI, localName, namespacePrefix);
    }

}
