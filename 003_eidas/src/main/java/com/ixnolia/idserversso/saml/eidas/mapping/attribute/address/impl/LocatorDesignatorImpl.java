/*
 * Concrete LocatorDesignator element that holds one string value, taking its getter, setter and
 * naming behavior from the library's string element implementation.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.LocatorDesignator;

import org.opensaml.xml.schema.impl.XSStringImpl;

public class LocatorDesignatorImpl extends XSStringImpl implements LocatorDesignator {

    /**
     * Constructor
     *
     * @param namespaceURI
     * @param elementLocalName
     * @param namespacePrefix
     */
    protected LocatorDesignatorImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        // The constructor is protected, so code outside this package can reach it only from a
        // subclass; the builder in this package uses it directly.
        super(namespaceURI, elementLocalName, namespacePrefix);
    }

}
