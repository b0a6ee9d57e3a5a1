/*
 * Creates PoBox objects by passing the requested namespace, local name and prefix unchanged to the
 * implementation's constructor, giving a new valueless object each call.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PoBox;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class PoBoxBuilder extends AbstractXMLObjectBuilder<PoBox> {

    /** {@inheritDoc} */
    public PoBox buildObject(String namespaceURI, String localName, String namespacePrefix) {
        return new PoBoxImpl(namespaceURI, localName, namespacePrefix);
    }

}
