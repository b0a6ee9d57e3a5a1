package com.ixnolia.idserversso.saml.metadata;

import javax.xml.namespace.QName;

import org.opensaml.common.SAMLObject;

/**
 * The metadata algorithm-support extension element alg:SigningMethod, which names a signature
 * algorithm the entity supports in its Algorithm attribute.
 */
public interface SigningMethod extends SAMLObject {

    String ALGSUPPORT_NS = "urn:oasis:names:tc:SAML:metadata:algsupport";

    String ALGSUPPORT_PREFIX = "alg";

    String DEF_ELEMENT_LOCAL_NAME = "SigningMethod";

    QName DEF_ELEMENT_NAME = new QName(ALGSUPPORT_NS, DEF_ELEMENT_LOCAL_NAME, ALGSUPPORT_PREFIX);

    String ALGORITHM_ATTRIB_NAME = "Algorithm";

    String getAlgorithm();

    void setAlgorithm(String algorithm);
}
