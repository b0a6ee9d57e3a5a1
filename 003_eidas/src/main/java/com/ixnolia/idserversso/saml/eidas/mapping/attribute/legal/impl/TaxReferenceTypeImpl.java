/*
 * Stores a tax reference as one string value via XSStringImpl; new instances come from
 * TaxReferenceTypeBuilder or through RepresentativeTaxReferenceTypeImpl's super call.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.TaxReferenceType;

import org.opensaml.xml.schema.impl.XSStringImpl;

public class TaxReferenceTypeImpl extends XSStringImpl implements TaxReferenceType {

    protected TaxReferenceTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
