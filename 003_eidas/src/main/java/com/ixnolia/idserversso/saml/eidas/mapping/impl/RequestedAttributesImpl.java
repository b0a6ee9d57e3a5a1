package com.ixnolia.idserversso.saml.eidas.mapping.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.RequestedAttribute;
import com.ixnolia.idserversso.saml.eidas.mapping.RequestedAttributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.opensaml.common.impl.AbstractSAMLObject;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.util.XMLObjectChildrenList;

public class RequestedAttributesImpl extends AbstractSAMLObject implements RequestedAttributes {

    /**
     * The list of RequestedAttribute elements
     */
    private final XMLObjectChildrenList<RequestedAttribute> requestedAttributes;

    /**
     * Constructor.
     *
     * @param namespaceURI     the namespace the element is in
     * @param elementLocalName the local name of the XML element this Object represents
     * @param namespacePrefix  the prefix for the given namespace
     */
    protected RequestedAttributesImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);

        // The list is bound to this object as parent, so attributes added to it become this
        // element's XML children.
        requestedAttributes = new XMLObjectChildrenList<>(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<XMLObject> getOrderedChildren() {
        ArrayList<XMLObject> children = new ArrayList<>(requestedAttributes.size() + 1);

        children.addAll(requestedAttributes);

        // With no attributes this returns null, not an empty list, meaning there are no children
        // to marshal.
        if (children.size() == 0) {
            return null;
        }
        return Collections.unmodifiableList(children);
    }

    /**
     * Gets the list of RequestedAttribute elements.
     *
     * @return list of RequestedAttribute elements
     */
    @Override
    public List<RequestedAttribute> getRequestedAttributes() {
        // Returns the live list, not a copy; adding or removing through it changes this element's
        // children.
        return requestedAttributes;
    }
}
