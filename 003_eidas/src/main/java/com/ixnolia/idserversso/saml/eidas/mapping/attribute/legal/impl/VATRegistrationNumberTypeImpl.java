/*
 * Keeps a VAT registration number as one string value inherited from XSStringImpl; its protected
 * constructor is used by VATRegistrationNumberTypeBuilder and by
 * RepresentativeVATRegistrationNumberTypeImpl.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.VATRegistrationNumberType;

import org.opensaml.xml.schema.impl.XSStringImpl;

public class VATRegistrationNumberTypeImpl extends XSStringImpl implements VATRegistrationNumberType {

    protected VATRegistrationNumberTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
