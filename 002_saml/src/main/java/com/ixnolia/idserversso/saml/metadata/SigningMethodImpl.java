/*
 * Holds the Algorithm attribute of an alg:SigningMethod element as a plain string, which
 * SigningMethodUnmarshaller fills through setAlgorithm.
 */
package com.ixnolia.idserversso.saml.metadata;

import java.util.List;

import org.opensaml.common.impl.AbstractSAMLObject;
import org.opensaml.xml.XMLObject;

public class SigningMethodImpl extends AbstractSAMLObject implements SigningMethod {

    private String algorithm;

    protected SigningMethodImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        // prepareForAssignment returns the new value and drops the cached DOM when it differs, so
        // a later marshal writes the new algorithm.
        this.algorithm = prepareForAssignment(this.algorithm, algorithm);
    }

    public List<XMLObject> getOrderedChildren() {
        return null;
    }
}
