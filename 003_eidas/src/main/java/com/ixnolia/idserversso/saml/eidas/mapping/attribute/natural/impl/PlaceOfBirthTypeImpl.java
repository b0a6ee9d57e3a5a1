/*
 * Element class for place of birth whose text content is stored and read through OpenSAML's
 * XSStringImpl, the library's xs:string element support.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.PlaceOfBirthType;

import org.opensaml.xml.schema.impl.XSStringImpl;

public class PlaceOfBirthTypeImpl extends XSStringImpl
        implements PlaceOfBirthType {
    /**
     * Protected, so only subclasses or code in this package can create it; all three naming
     * arguments pass unchanged to XSStringImpl.
     */
    protected PlaceOfBirthTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
