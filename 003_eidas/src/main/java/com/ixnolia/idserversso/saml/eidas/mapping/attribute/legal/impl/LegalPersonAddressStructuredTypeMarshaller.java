package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import org.opensaml.common.impl.AbstractSAMLObjectMarshaller;

/**
 * Marshaller of a {@link com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonAddressStructuredType} XML element.
 *
 */
public class LegalPersonAddressStructuredTypeMarshaller
        extends
            AbstractSAMLObjectMarshaller {}
