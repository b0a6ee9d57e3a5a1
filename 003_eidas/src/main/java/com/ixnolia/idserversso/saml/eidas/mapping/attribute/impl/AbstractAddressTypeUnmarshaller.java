package com.ixnolia.idserversso.saml.eidas.mapping.attribute.impl;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import javax.xml.XMLConstants;

import org.opensaml.common.impl.AbstractSAMLObjectUnmarshaller;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.Unmarshaller;
import org.opensaml.xml.io.UnmarshallingException;
import org.opensaml.xml.parse.XMLParserException;
import org.opensaml.xml.util.Base64;
import org.opensaml.xml.util.DatatypeHelper;
import org.opensaml.xml.util.XMLHelper;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Unmarshaller of the (non-structured) address types: the text is the base64-encoded XML of the
 * address parts, and each part read from it is handed to processChildElement, as a child element
 * of the value would be.
 */
public abstract class AbstractAddressTypeUnmarshaller extends AbstractSAMLObjectUnmarshaller {

    @Override
    protected void unmarshallTextContent(XMLObject xmlObject, Text content) throws UnmarshallingException {
        String encoded = DatatypeHelper.safeTrimOrNullString(content.getWholeText());
        if (encoded == null) {
            return;
        }
        // The parts are read inside a wrapper that declares the prefixes in scope at the value,
        // so parts that use a prefix of the enclosing message resolve as well.
        StringBuilder xml = new StringBuilder("<Address");
        Set<String> declared = new HashSet<>();
        for (Node node = content.getParentNode(); node instanceof Element; node = node.getParentNode()) {
            NamedNodeMap attributes = node.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                Attr attribute = (Attr) attributes.item(i);
                if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(attribute.getNamespaceURI()) && declared.add(attribute.getName())) {
                    xml.append(' ').append(attribute.getName()).append("=\"").append(attribute.getValue()).append('"');
                }
            }
        }
        byte[] decoded = Base64.decode(encoded);
        if (decoded == null) {
            throw new UnmarshallingException("Address value is not base64-encoded address XML");
        }
        xml.append('>').append(new String(decoded, StandardCharsets.UTF_8)).append("</Address>");
        try {
            Element address = Configuration.getParserPool().parse(new StringReader(xml.toString())).getDocumentElement();
            for (Element part = XMLHelper.getFirstChildElement(address); part != null; part = XMLHelper.getNextSiblingElement(part)) {
                Unmarshaller unmarshaller = Configuration.getUnmarshallerFactory().getUnmarshaller(part);
                if (unmarshaller != null) {
                    processChildElement(xmlObject, unmarshaller.unmarshall(part));
                }
            }
        } catch (XMLParserException e) {
            throw new UnmarshallingException("Address value is not base64-encoded address XML", e);
        }
    }
}
