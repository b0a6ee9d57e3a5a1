/*
 * Creates AdminunitFirstline objects by passing the requested namespace, local name and prefix
 * unchanged to the implementation's constructor, so each call returns a new object with no value
 * set.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.AdminunitFirstline;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class AdminunitFirstlineBuilder extends AbstractXMLObjectBuilder<AdminunitFirstline> {

    /** {@inheritDoc} */
    public AdminunitFirstline buildObject(String namespaceURI, String localName,
            String namespacePrefix) {
        return new AdminunitFirstlineImpl(namespaceURI, localName, namespacePrefix);
    }

}
