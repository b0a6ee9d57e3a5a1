/*
 * Extends SICTypeImpl, keeping its single string value, and adds RepresentativeSICType so type
 * checks can single out the representative variant.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeSICType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.SICTypeImpl;

public class RepresentativeSICTypeImpl extends SICTypeImpl implements RepresentativeSICType {
    /**
     * Element names from the caller reach XSStringImpl unchanged.
     */
    protected RepresentativeSICTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
