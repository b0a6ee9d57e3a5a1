/*
 * Creates LocatorName objects by passing the requested namespace, local name and prefix unchanged
 * to the implementation's constructor, giving a new valueless object each call.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.LocatorName;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class LocatorNameBuilder extends AbstractXMLObjectBuilder<LocatorName> {

    /** {@inheritDoc} */
    public LocatorName buildObject(String namespaceURI, String localName,
            String namespacePrefix) {
        return new LocatorNameImpl(namespaceURI, localName, namespacePrefix);
    }

}
