/*
 * Rebuilds the RequestedAttributes extension from XML by adding each RequestedAttribute child to
 * the parent's list as the unmarshaller meets it, in document order.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.RequestedAttribute;
import com.ixnolia.idserversso.saml.eidas.mapping.RequestedAttributes;

import org.opensaml.common.impl.AbstractSAMLObjectUnmarshaller;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.UnmarshallingException;

public class RequestedAttributesUnmarshaller extends AbstractSAMLObjectUnmarshaller {

    @Override
    protected void processChildElement(XMLObject parentObject, XMLObject childObject) throws UnmarshallingException {
        // Any other parent type fails here with a ClassCastException.
        RequestedAttributes requestedAttributes = (RequestedAttributes) parentObject;

        if (childObject instanceof RequestedAttribute) {
            // Appending keeps document order and keeps duplicates, so the first element read is
            // entry 0.
            requestedAttributes.getRequestedAttributes().add((RequestedAttribute) childObject);
        } else {
            // Children of any other type are left to the superclass and never reach the list.
            super.processChildElement(parentObject, childObject);
        }
    }
}
