/*
 * Inherits all marshalling from AbstractAddressTypeMarshaller and adds no behaviour of its own.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.impl.AbstractAddressTypeMarshaller;

public class CurrentAddressTypeMarshaller extends AbstractAddressTypeMarshaller {
}
