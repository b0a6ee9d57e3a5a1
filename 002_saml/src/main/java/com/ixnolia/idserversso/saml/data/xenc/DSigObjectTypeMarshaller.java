package com.ixnolia.idserversso.saml.data.xenc;

import org.opensaml.xml.schema.impl.XSStringMarshaller;

/**
 * Writes a {@link DSigObjectType} with its text as the element content.
 */
public class DSigObjectTypeMarshaller extends XSStringMarshaller {
}
