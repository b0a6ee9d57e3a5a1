/*
 * Creates PostCode objects by passing the requested namespace, local name and prefix unchanged to
 * the implementation's constructor, giving a new valueless object each call.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PostCode;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class PostCodeBuilder extends AbstractXMLObjectBuilder<PostCode> {

    /** {@inheritDoc} */
    public PostCode buildObject(String namespaceURI, String localName, String namespacePrefix) {
        return new PostCodeImpl(namespaceURI, localName, namespacePrefix);
    }

}
