/*
 * Concrete LocatorName element that holds one string value, taking its getter, setter and naming
 * behavior from the library's string element implementation.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.LocatorName;

import org.opensaml.xml.schema.impl.XSStringImpl;

public class LocatorNameImpl extends XSStringImpl implements LocatorName {

    /**
     * Constructor
     *
     * @param namespaceURI
     * @param elementLocalName
     * @param namespacePrefix
     */
    protected LocatorNameImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        // The constructor is protected, so code outside this package can reach it only from a
        // subclass; the builder here uses it directly.
        super(namespaceURI, elementLocalName, namespacePrefix);
    }

}
