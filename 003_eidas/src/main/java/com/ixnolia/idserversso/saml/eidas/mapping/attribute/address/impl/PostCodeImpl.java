/*
 * Concrete PostCode element that holds one string value, taking its getter, setter and naming
 * behavior from the library's string element implementation.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PostCode;

import org.opensaml.xml.schema.impl.XSStringImpl;

public class PostCodeImpl extends XSStringImpl implements PostCode {

    /**
     * Constructor
     *
     * @param namespaceURI
     * @param elementLocalName
     * @param namespacePrefix
     */
    protected PostCodeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        // The constructor is protected, so outside this package only subclasses can call it; the
        // builder here uses it directly.
        super(namespaceURI, elementLocalName, namespacePrefix);
    }

}
