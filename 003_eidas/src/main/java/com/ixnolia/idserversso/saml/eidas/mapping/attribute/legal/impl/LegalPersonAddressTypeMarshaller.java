package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.impl.AbstractAddressTypeMarshaller;

/**
 * Marshaller for {@link com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonAddressType}.
 *
 */
public class LegalPersonAddressTypeMarshaller
        extends
            AbstractAddressTypeMarshaller {}
