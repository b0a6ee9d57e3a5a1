/*
 * Stores a legal-person identifier as one XML string and derives its nationality, destination
 * nationality and unique-identifier parts on demand from that string.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.SamlEidasUtils;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonIdentifierType;

import org.opensaml.xml.schema.impl.XSStringImpl;

/**
 * An implementation of {@link LegalPersonIdentifierType}.
 *
 */
public class LegalPersonIdentifierTypeImpl extends XSStringImpl implements LegalPersonIdentifierType {

    /**
     * Constructor
     *
     * @param namespaceURI
     * @param elementLocalName
     * @param namespacePrefix
     */
    protected LegalPersonIdentifierTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }

    /**
     * Each getter re-reads the current value and asks SamlEidasUtils.getSection for one section by
     * index. No result is cached, so a later setValue is reflected at once.
     */
    @Override
    public String getNationalityCode() {
        // Section 0 is the first section of the value; a value with fewer sections gets whatever
        // getSection returns for that case.
        return SamlEidasUtils.getSection(getValue(), 0);
    }

    @Override
    public String getDestinationNationalityCode() {
        // Section 1 is the second section of the same value.
        return SamlEidasUtils.getSection(getValue(), 1);
    }

    @Override
    public String getUniqueIdentifier() {
        // Section 2 is the third section of the same value.
        return SamlEidasUtils.getSection(getValue(), 2);
    }
}
