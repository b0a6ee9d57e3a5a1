/*
 * Concrete PoBox element that holds one string value, taking its getter, setter and naming
 * behavior from the library's string element implementation.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PoBox;

import org.opensaml.xml.schema.impl.XSStringImpl;

public class PoBoxImpl extends XSStringImpl implements PoBox {

    /**
     * Constructor
     *
     * @param namespaceURI
     * @param elementLocalName
     * @param namespacePrefix
     */
    protected PoBoxImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        // The constructor is protected, so outside this package only subclasses can call it; the
        // builder here uses it directly.
        super(namespaceURI, elementLocalName, namespacePrefix);
    }

}
