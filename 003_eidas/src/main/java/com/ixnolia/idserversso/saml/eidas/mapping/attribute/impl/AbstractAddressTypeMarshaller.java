package com.ixnolia.idserversso.saml.eidas.mapping.attribute.impl;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.opensaml.common.impl.AbstractSAMLObjectMarshaller;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.MarshallingException;
import org.opensaml.xml.util.Base64;
import org.opensaml.xml.util.XMLHelper;
import org.w3c.dom.Element;

/**
 * Marshaller of the (non-structured) address types: the address parts are written as XML and
 * the value holds that XML base64-encoded, as its text.
 */
public abstract class AbstractAddressTypeMarshaller extends AbstractSAMLObjectMarshaller {

    @Override
    protected void marshallChildElements(XMLObject xmlObject, Element domElement) throws MarshallingException {
        StringWriter parts = new StringWriter();
        for (XMLObject part : xmlObject.getOrderedChildren()) {
            // each part is marshalled on its own, so it declares its namespace itself
            Element partElement = Configuration.getMarshallerFactory().getMarshaller(part).marshall(part);
            XMLHelper.writeNode(partElement, parts, Collections.<String, Object>singletonMap("xml-declaration", Boolean.FALSE));
        }
        if (parts.getBuffer().length() > 0) {
            XMLHelper.appendTextContent(domElement,
                    Base64.encodeBytes(parts.toString().getBytes(StandardCharsets.UTF_8), Base64.DONT_BREAK_LINES));
        }
    }
}
