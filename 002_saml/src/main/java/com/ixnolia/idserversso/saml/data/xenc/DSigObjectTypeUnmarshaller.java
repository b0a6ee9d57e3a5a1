package com.ixnolia.idserversso.saml.data.xenc;

import org.opensaml.xml.schema.impl.XSStringUnmarshaller;

/**
 * Reads a {@link DSigObjectType}, taking the element content as its text.
 */
public class DSigObjectTypeUnmarshaller extends XSStringUnmarshaller {
}
