/*
 * Keeps TaxReferenceTypeImpl's string value handling and adds RepresentativeTaxReferenceType,
 * whose TYPE_NAME names the representative namespace; nothing is overridden.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeTaxReferenceType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.TaxReferenceTypeImpl;

public class RepresentativeTaxReferenceTypeImpl extends TaxReferenceTypeImpl implements RepresentativeTaxReferenceType {
    /**
     * Protected: creatable only from this package or subclasses, with names passed on unchanged.
     */
    protected RepresentativeTaxReferenceTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
