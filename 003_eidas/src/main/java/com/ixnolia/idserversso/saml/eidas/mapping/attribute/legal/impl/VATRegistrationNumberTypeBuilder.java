/*
 * Creates VATRegistrationNumberType objects for OpenSAML; the base builder's overloads end in this
 * three-string method, which returns a string-valued VATRegistrationNumberTypeImpl named by its
 * arguments.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.VATRegistrationNumberType;

import org.opensaml.xml.AbstractXMLObjectBuilder;

public class VATRegistrationNumberTypeBuilder extends AbstractXMLObjectBuilder<VATRegistrationNumberType> {
    @Override
    public VATRegistrationNumberType buildObject(String namespaceURI, String localName, String namespacePrefix) {
        // Same-package placement is what lets this call reach the protected constructor.
        return new VATRegistrationNumberTypeImpl(namespaceURI, localName, namespacePrefix);
    }
}
