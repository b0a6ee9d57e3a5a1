/*
 * Builds a SigningMethod's state from its DOM attributes: only an attribute whose local name is
 * Algorithm is copied, and any other attribute is ignored.
 */
package com.ixnolia.idserversso.saml.metadata;

import org.opensaml.common.impl.AbstractSAMLObjectUnmarshaller;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.UnmarshallingException;
import org.w3c.dom.Attr;

public class SigningMethodUnmarshaller extends AbstractSAMLObjectUnmarshaller {

    protected void processAttribute(XMLObject samlObject, Attr attribute) throws UnmarshallingException {
        if (SigningMethod.ALGORITHM_ATTRIB_NAME.equals(attribute.getLocalName())) {
            ((SigningMethod) samlObject).setAlgorithm(attribute.getValue());
        }
    }
}
