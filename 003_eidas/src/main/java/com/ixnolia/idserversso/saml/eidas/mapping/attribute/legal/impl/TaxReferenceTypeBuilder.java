/*
 * Creates TaxReferenceType objects; AbstractXMLObjectBuilder's other buildObject overloads lead
 * into this three-string version, which wraps the given element name in a new
 * TaxReferenceTypeImpl.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.TaxReferenceType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class TaxReferenceTypeBuilder extends AbstractXMLObjectBuilder<TaxReferenceType> {
    @Override
    public TaxReferenceType buildObject(String namespaceURI, String localName, String namespacePrefix) {
        // Works because the builder shares the Impl's package, which opens its protected
        // constructor.
        return new TaxReferenceTypeImpl(namespaceURI, localName, namespacePrefix);
    }
}
