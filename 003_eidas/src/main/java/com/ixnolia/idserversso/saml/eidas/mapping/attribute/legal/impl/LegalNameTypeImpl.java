/*
 * Represents a LegalNameType element, with all value and transliteration handling inherited from
 * TransliteratedAttributeTypeImpl; this class only adds the LegalNameType and Legal marker types.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.impl.TransliteratedAttributeTypeImpl;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalNameType;

public class LegalNameTypeImpl extends TransliteratedAttributeTypeImpl implements LegalNameType {

    /**
     * Constructor
     *
     * @param namespaceURI
     * @param elementLocalName
     * @param namespacePrefix
     */
    protected LegalNameTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        // Protected, so outside this package and its subclasses instances come from
        // LegalNameTypeBuilder.
        super(namespaceURI, elementLocalName, namespacePrefix);
    }
}
