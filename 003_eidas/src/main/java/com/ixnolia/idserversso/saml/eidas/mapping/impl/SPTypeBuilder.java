/*
 * Creates SPType objects. The no-argument form defaults to the eIDAS extensions namespace, the
 * local name SPType and the "eidas" prefix, and callers can pass other names through the
 * three-argument form.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.SPType;

import org.opensaml.common.impl.AbstractSAMLObjectBuilder;

public class SPTypeBuilder extends AbstractSAMLObjectBuilder<SPType> {

    public SPTypeBuilder() {
    }

    @Override
    public SPType buildObject() {
        return buildObject("http://eidas.europa.eu/saml-extensions","SPType","eidas");
    }

    @Override
    public SPType buildObject(String namespaceURI, String localLocalName, String namespacePrefix) {
        return new SPTypeImpl(namespaceURI, localLocalName, namespacePrefix);
    }
}
