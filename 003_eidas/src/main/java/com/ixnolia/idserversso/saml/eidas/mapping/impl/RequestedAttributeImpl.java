package com.ixnolia.idserversso.saml.eidas.mapping.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.RequestedAttribute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.opensaml.xml.XMLObject;

/**
 * Keeps the SAML metadata RequestedAttribute behaviour, but writes the attribute values as
 * children; the element name and namespace are supplied by the builder.
 */
public class RequestedAttributeImpl extends org.opensaml.saml2.metadata.impl.RequestedAttributeImpl implements RequestedAttribute {

    /**
     * Constructor
     *
     * @param namespaceURI     the namespace the element is in
     * @param elementLocalName the local name of the XML element this Object represents
     * @param namespacePrefix  the prefix for the given namespace
     */
    protected RequestedAttributeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<XMLObject> getOrderedChildren() {
        return Collections.unmodifiableList(new ArrayList<XMLObject>(getAttributeValues()));
    }
}
