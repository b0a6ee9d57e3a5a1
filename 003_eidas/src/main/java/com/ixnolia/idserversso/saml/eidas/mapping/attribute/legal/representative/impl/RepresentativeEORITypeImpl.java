/*
 * Reuses EORITypeImpl unchanged and adds RepresentativeEORIType, so code can tell this value apart
 * from a plain EORITypeImpl by type.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeEORIType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.EORITypeImpl;

public class RepresentativeEORITypeImpl extends EORITypeImpl implements RepresentativeEORIType {
    /**
     * Protected, so only same-package code or subclasses can create instances.
     */
    protected RepresentativeEORITypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
