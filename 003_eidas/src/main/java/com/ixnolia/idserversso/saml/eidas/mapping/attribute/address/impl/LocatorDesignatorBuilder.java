/*
 * Creates LocatorDesignator objects by passing the requested namespace, local name and prefix
 * unchanged to the implementation's constructor, so each call returns a new object with no value
 * set.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.LocatorDesignator;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class LocatorDesignatorBuilder extends AbstractXMLObjectBuilder<LocatorDesignator> {

    /** {@inheritDoc} */
    public LocatorDesignator buildObject(String namespaceURI, String localName,
            String namespacePrefix) {
        return new LocatorDesignatorImpl(namespaceURI, localName, namespacePrefix);
    }

}
