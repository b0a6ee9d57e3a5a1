/*
 * Adds no behaviour; marshalling comes entirely from the generic SAML object marshaller.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.impl;

import org.opensaml.common.impl.AbstractSAMLObjectMarshaller;

public class RequestedAttributesMarshaller extends AbstractSAMLObjectMarshaller {
}
