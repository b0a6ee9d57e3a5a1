package com.ixnolia.idserversso.saml.eidas.mapping.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.SPType;
import com.ixnolia.idserversso.saml.eidas.model.SPTypeEnumeration;

import java.util.List;

import org.opensaml.common.impl.AbstractSAMLObject;
import org.opensaml.xml.XMLObject;

public class SPTypeImpl extends AbstractSAMLObject implements SPType {

    private SPTypeEnumeration type;

    /**
     * Constructor.
     *
     * @param namespaceURI     the namespace the element is in
     * @param elementLocalName the local name of the XML element this Object represents
     * @param namespacePrefix  the prefix for the given namespace
     */
    protected SPTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }

    @Override
    public SPTypeEnumeration getType() {
        return type;
    }

    @Override
    public void setType(SPTypeEnumeration type) {
        this.type = prepareForAssignment(this.type, type);
    }

    @Override
    public List<XMLObject> getOrderedChildren() {
        // text content only
        return null;
    }
}
