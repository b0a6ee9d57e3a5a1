/*
 * Reuses SEEDTypeImpl as is and adds RepresentativeSEEDType, so the object also counts as
 * Representative in type checks.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeSEEDType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.SEEDTypeImpl;

public class RepresentativeSEEDTypeImpl extends SEEDTypeImpl implements RepresentativeSEEDType {
    /**
     * Protected, so only same-package code or subclasses can create instances.
     */
    protected RepresentativeSEEDTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
