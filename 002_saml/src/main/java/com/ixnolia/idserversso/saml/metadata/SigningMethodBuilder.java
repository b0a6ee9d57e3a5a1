/*
 * OpenSAML builder producing SigningMethodImpl objects. The no-argument form uses SigningMethod's
 * default element name, while the other form takes namespace, local name and prefix.
 */
package com.ixnolia.idserversso.saml.metadata;

import org.opensaml.common.impl.AbstractSAMLObjectBuilder;

public class SigningMethodBuilder extends AbstractSAMLObjectBuilder<SigningMethod> {

    public SigningMethod buildObject() {
        return buildObject(SigningMethod.DEF_ELEMENT_NAME);
    }
    
    public SigningMethod buildObject(String namespaceURI, String localName, String namespacePrefix) {
        return new SigningMethodImpl(namespaceURI, localName, namespacePrefix);
    }

}
