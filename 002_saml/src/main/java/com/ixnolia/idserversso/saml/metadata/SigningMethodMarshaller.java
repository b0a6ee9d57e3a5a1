/*
 * When OpenSAML marshalls a SigningMethod, writes its algorithm onto the DOM element as the
 * Algorithm attribute.
 */
package com.ixnolia.idserversso.saml.metadata;

import org.opensaml.common.impl.AbstractSAMLObjectMarshaller;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.MarshallingException;
import org.w3c.dom.Element;

public class SigningMethodMarshaller extends AbstractSAMLObjectMarshaller {

    protected final void marshallElementContent(XMLObject samlObject, Element domElement) throws MarshallingException {
        // The cast means only SigningMethod objects may be routed here; any other XMLObject raises
        // ClassCastException.
        SigningMethod method = (SigningMethod)samlObject;
        
        domElement.setAttribute("Algorithm", method.getAlgorithm());
    }
}
