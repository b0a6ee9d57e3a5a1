/*
 * Adds nothing to AbstractSAMLObjectMarshaller, so all marshalling is inherited.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import org.opensaml.common.impl.AbstractSAMLObjectMarshaller;

public class CurrentAddressStructuredTypeMarshaller extends AbstractSAMLObjectMarshaller {
}
