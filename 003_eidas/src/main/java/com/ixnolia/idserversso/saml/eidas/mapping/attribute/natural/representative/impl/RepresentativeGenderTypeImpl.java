/*
 * Representative gender element class, with behaviour from GenderTypeImpl and the
 * RepresentativeGenderType interface added.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeGenderType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.GenderTypeImpl;

public class RepresentativeGenderTypeImpl extends GenderTypeImpl implements RepresentativeGenderType {

    /**
     * Passes the element's namespace URI, local name and prefix to GenderTypeImpl unchanged; it
     * declares nothing else.
     */
    protected RepresentativeGenderTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
