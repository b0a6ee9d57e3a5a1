package com.ixnolia.idserversso.utils.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import net.sf.saxon.xpath.XPathFactoryImpl;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Utility class to be used for xml document handling.
 * 
 */
public class XmlUtils {

    /**
     * Immutable pair of a matched character and its position in the searched string.
     */
    public static class CharAt {
        private int index;
        private char c;

        public CharAt(int index, char c) {
            this.index = index;
            this.c = c;
        }

        public int getIndex() {
            return index;
        }

        public char getC() {
            return c;
        }
    }

    /**
     * Format the document in the XML attached. The output is in the same character set as the input one.
     * 
     * @param xml
     * @return
     */
    static public String prettyPrintXml(String xml) {
        try {
            // Parsed from the string's characters, and the transformer's UTF-8 output is decoded
            // as UTF-8. The reader loads no external entities or DTDs.
            Source xmlSource = new SAXSource(createXmlReader(), new InputSource(new StringReader(xml)));
            StreamResult res = new StreamResult(new ByteArrayOutputStream());

            Transformer serializer = SAXTransformerFactory.newInstance().newTransformer();
            serializer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Xalan-namespaced output property. With INDENT alone the indent width is left to the
            // transformer.
            serializer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            serializer.transform(xmlSource, res);

            return new String(((ByteArrayOutputStream) res.getOutputStream()).toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            // Any failure, including malformed XML, is rethrown unchecked.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Format the document in the XML attached.
     * 
     * @param xml
     * @param characterSet
     * @return
     */
    static public String prettyPrintXml(String xml, String characterSet) {
        try {
            // An unknown characterSet name fails here and is rethrown unchecked by the catch below.
            InputSource inputSource = new InputSource(new ByteArrayInputStream(xml.getBytes(characterSet)));
            inputSource.setEncoding(characterSet);
            Source xmlSource = new SAXSource(createXmlReader(), inputSource);
            StreamResult res = new StreamResult(new ByteArrayOutputStream());

            Transformer serializer = SAXTransformerFactory.newInstance().newTransformer();
            serializer.setOutputProperty(OutputKeys.INDENT, "yes");
            serializer.setOutputProperty(OutputKeys.ENCODING, characterSet);
            serializer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            serializer.transform(xmlSource, res);

            return new String(((ByteArrayOutputStream) res.getOutputStream()).toByteArray(), characterSet);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Extract the node head tag for the first occurrence of the node "nodeName". <nodeName>FirstOccurrenceOfnodeName
     * subnodes</nodeName><nodeName></nodeName> Searches for <nodeName> or <tag:nodeName> tags.
     * 
     * @param xml
     * @param nodeName
     * @return head tag value or null if not found
     */
    public static String extractFirstNodeHeadTag(String xml, String nodeName) {
        return extractFirstNodeHeadTag(xml, nodeName, 0);
    }

    public static String extractFirstNodeHeadTag(String xml, String nodeName, int startIndex) {
        // Validate parameters
        if (StringUtils.isAnyEmpty(xml, nodeName)) {
            return null;
        }

        // Find occurrence index of supplied node name
        int indexOf = xml.indexOf(nodeName, startIndex);
        // Rejects "not found" (-1) and a match at 0, which can have no '<' before it. Requiring
        // indexOf >= 1 also keeps the negated start below negative, so the search for "</" really
        // searches backwards. The second test requires at least one character after the name.
        if (indexOf < 1 || indexOf + nodeName.length() + 1 > xml.length()) {
            return null;
        }

        // Characters immediately before and after supplied node name
        char charBeforeNodeName = xml.charAt(indexOf - 1);
        char charAfterNodeName = xml.charAt(indexOf + nodeName.length());

        // Search before and after for other required characters
        CharAt charBefore = searchForNextCharacter(xml, "</", indexOf * -1);
        // Starts just after the name. The length check above keeps this index below
        // xml.length().
        CharAt charAfter = searchForNextCharacter(xml, ">", indexOf + nodeName.length());
        if (charBefore == null || charAfter == null) {
            return null;
        }

        // Check the characters before and after are as expected. If not, try the next occurrence, using recursion
        if (!checkCharacter(charBeforeNodeName, "<:") || !checkCharacter(charAfterNodeName, "> \t\n\f") || charBefore.getC() == '/') {
            // Each rejected occurrence adds one recursion level.
            return extractFirstNodeHeadTag(xml, nodeName, indexOf + nodeName.length());
        }

        // Extract head tag
        return xml.substring(charBefore.getIndex() + 1, charAfter.getIndex());
    }

    /**
     * Read the value of the attribute "attributeName" of the first node of "nodeName".
     * 
     * @param xml
     * @param nodeName
     * @param attributeName
     * @return attributevalue or null if not found
     */
    public static String readAttributeValueOfFirstNode(String xml, String nodeName, String attributeName) {
        // Validate parameters
        if (StringUtils.isAnyEmpty(xml, nodeName, attributeName)) {
            return null;
        }

        // Extract first node head tag
        String nodeContent = extractFirstNodeHeadTag(xml, nodeName);
        if (nodeContent == null) {
            return null;
        }

        // Find occurrence index of supplied attribute name
        int indexOf = findAttributeName(nodeContent, attributeName);
        if (indexOf == -1) {
            return null;
        }

        // The value may be quoted with either ' or ".
        CharAt beginMark = searchForNextCharacter(nodeContent, "'\"", indexOf);
        if (beginMark == null) {
            return null;
        }

        CharAt endMark = searchForNextCharacter(nodeContent, "'\"", beginMark.getIndex() + 1);
        // Returns null when the next quote of either kind differs from the opening one, e.g. for
        // a='x"y'.
        if (endMark == null || endMark.getC() != beginMark.getC()) {
            return null;
        }

        // Returned raw: entity references such as &amp; are not decoded.
        return nodeContent.substring(beginMark.getIndex() + 1, endMark.getIndex());
    }

    private static int findAttributeName(String content, String name) {
        // Locate first occurrence of the required attribute name
        int indexOf = content.indexOf(name);
        while (indexOf != -1) {
            // Characters immediately before and after supplied attribute name
            char charBeforeAttribute = indexOf > 0 ? content.charAt(indexOf - 1) : '\0';
            char charAfterAttribute = indexOf + name.length() < content.length() ? content.charAt(indexOf + name.length()) : '\0';

            // Check the characters before and after are as expected. If not, try the next occurrence
            if (checkCharacter(charBeforeAttribute, " \t\n\f\"'") && checkCharacter(charAfterAttribute, " \t\n\f=")) {
                break;
            }

            // Find next occurrence index
            indexOf = content.indexOf(name, indexOf + 1);
        }

        return indexOf;
    }

    /**
     * Marshals a JAXB element into a new DOM document, with formatted output.
     * 
     * @param jaxbElement Element to be transformed in a doc
     * @param _targetKlass Class of the Element to be translated
     * @return the created document
     * @throws javax.xml.bind.JAXBException
     * @throws javax.xml.parsers.ParserConfigurationException
     */
    public static Document marshal(Object jaxbElement, Class<?> _targetKlass) throws JAXBException, ParserConfigurationException {
        // A new JAXBContext is built on every call.
        JAXBContext jaxbContext = JAXBContext.newInstance(_targetKlass);
        Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();
        // Nothing is parsed here; the builder only creates the empty target document.
        Document document = db.newDocument();
        jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        jaxbMarshaller.marshal(jaxbElement, document);
        return document;
    }

    /**
     * Unmarshall a string into a JAXB Element
     * 
     * @param inputString the input to be parsed
     * @param _targetKlass the class that is going to be used to keep the data
     * @return the unmarshalled object
     * @throws JAXBException
     * @throws ParserConfigurationException
     */
    public static Object unmarshal(String inputString, Class<?> _targetKlass) throws JAXBException, ParserConfigurationException {
        JAXBContext jaxbContext = JAXBContext.newInstance(_targetKlass);
        Unmarshaller jaxbUnmarshaler = jaxbContext.createUnmarshaller();
        try {
            // Parsed through createXmlReader, so external entities and DTDs are not loaded.
            // SAXException from creating or using the reader is wrapped so callers see only
            // JAXBException.
            return jaxbUnmarshaler.unmarshal(new SAXSource(createXmlReader(), new InputSource(new StringReader(inputString))));
        } catch (SAXException e) {
            throw new JAXBException(e);
        }
    }

    /**
     * Marshal JAXB Element & return String
     * 
     * @param t the object to be marshalled
     * @param qName the qname for the object
     * @param klass the class of the object
     * @return a string that represents the xml of Tdocument
     * @throws JAXBException
     */
    static public <T> String marshalAndToString(T t, QName qName, Class<T> klass) throws JAXBException {
        JAXBContext jaxbContext = JAXBContext.newInstance(klass);
        Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
        StringWriter sw = new StringWriter();
        // Wrapping under qName lets classes lacking a root-element annotation be marshalled.
        JAXBElement<T> jbeWrapper = new JAXBElement<T>(qName, klass, t);
        jaxbMarshaller.marshal(jbeWrapper, sw);
        return sw.toString();
    }

    /**
     * Marshal JAXB Element & return String - to cater for abstract types - -input is a wrapped JAXBElement
     */
    static public <T> String marshalAndToString(JAXBElement<T> jbeWrapper, Class<T> klass) throws JAXBException {
        // The caller supplies the wrapper, so its declared name and type decide the root element.
        JAXBContext jaxbContext = JAXBContext.newInstance(klass);
        Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
        StringWriter sw = new StringWriter();
        jaxbMarshaller.marshal(jbeWrapper, sw);
        return sw.toString();
    }

    /**
     * method created to return the xml string from a w3c document object
     */
    public static String domToString(Document document) throws TransformerException {
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer = tf.newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter writer = new StringWriter();
        transformer.transform(new DOMSource(document), new StreamResult(writer));

        // Strips every CR and LF, including those inside text and attribute values.
        return writer.getBuffer().toString().replaceAll("\n|\r", "");
    }

    public static Document stringToDom(String xmlSource) throws ParserConfigurationException, SAXException, IOException {
        // This factory is left namespace-unaware, unlike getDocumentBuilder and
        // decodeBase64ResponseToDocument.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        disableExternalEntities(dbf);
        DocumentBuilder db = dbf.newDocumentBuilder();
        InputSource is = new InputSource();
        is.setCharacterStream(new StringReader(xmlSource));
        return db.parse(is);
    }

    /**
     * This function takes the WS response param a base64 Encoded string & creates an org.w3c.dom document
     * 
     * @param base64encodedResponse : a String Object base64 encoded
     * @return a W3CDOM Document / Null if the response is null
     */
    public static Document decodeBase64ResponseToDocument(String base64encodedResponse) throws ParserConfigurationException, SAXException, IOException {
        // setup
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = null;
        Document document = null;
        dbf.setNamespaceAware(Boolean.TRUE);
        disableExternalEntities(dbf);

        // A null input gives a null document with no builder created.
        if (base64encodedResponse != null) {
            byte[] decodedByteArray = Base64.decodeBase64(base64encodedResponse);
            builder = dbf.newDocumentBuilder();
            document = builder.parse(new ByteArrayInputStream(decodedByteArray));
        }
        return document;
    }

    /**
     * Compile an xpath query statement & evaluate it against the document
     * 
     * @param document
     * @param xPathExpression to parse the response.
     * @param returnType
     * @return the result of the evaluation, of the requested return type.
     */
    public static Object evaluateXpathExpression(Document document, String xPathExpression, QName returnType) throws XPathExpressionException {
        // prepare test
        XPathFactory xPathFactory = new XPathFactoryImpl();
        XPath xPath = xPathFactory.newXPath();
        return xPath.compile(xPathExpression).evaluate(document, returnType);
    }

    public static DocumentBuilder getDocumentBuilder() throws ParserConfigurationException {
        DocumentBuilder documentBuilder;
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        documentBuilderFactory.setNamespaceAware(true);
        disableExternalEntities(documentBuilderFactory);
        documentBuilder = documentBuilderFactory.newDocumentBuilder();
        return documentBuilder;
    }

    public static Document parseXmlString(DocumentBuilder documentBuilder, String xmlResponseString) throws Exception {
        InputSource inputSource = new InputSource(new StringReader(xmlResponseString));
        Document document = null;
        // External-entity handling depends entirely on how the supplied builder was configured.
        document = documentBuilder.parse(inputSource);
        return document;
    }

    public static String writeXmlString(Node node) throws Exception {
        // setup
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        // Unlike domToString, this keeps the XML declaration and line breaks.
        Transformer transformer = transformerFactory.newTransformer();
        DOMSource domSource = new DOMSource(node);

        // transform
        StringWriter sw = new StringWriter();
        transformer.transform(domSource, new StreamResult(sw));
        return sw.toString();
    }

    /**
     * Prevents the parser from resolving external entities and loading external DTDs.
     */
    private static void disableExternalEntities(DocumentBuilderFactory dbf) throws ParserConfigurationException {
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // Xerces-specific feature. A factory that does not recognise it makes setFeature throw
        // ParserConfigurationException.
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // Entity references stay as reference nodes in the DOM instead of being replaced by their
        // content.
        dbf.setExpandEntityReferences(false);
    }

    /**
     * Creates a namespace aware SAX reader that does not resolve external entities nor load external DTDs.
     */
    private static XMLReader createXmlReader() throws ParserConfigurationException, SAXException {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // JAXB unmarshalling in unmarshal relies on namespace-aware events.
        spf.setNamespaceAware(true);
        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // An unrecognised feature makes setFeature throw, so this fails on parsers other than
        // Xerces-based ones.
        spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return spf.newSAXParser().getXMLReader();
    }

    /**
     * Lookup for the next character from the set "chars" starting from "startIndex" within the String "s", moving either forwards (if startIndex >= 0) or backwards (if startIndex < 0).
     */
    protected static CharAt searchForNextCharacter(String s, String chars, int startIndex) {
        return searchForNextCharacter(s, chars.toCharArray(), startIndex);
    }

    /**
     * Lookup for the next character from the set "chars" starting from "startIndex" within the String "s", moving either forwards (if startIndex >= 0) or backwards (if startIndex < 0).
     */
    protected static CharAt searchForNextCharacter(String s, char[] chars, int startIndex) {
        // The sign of startIndex picks the direction. Since 0 counts as forward, a backward search
        // can never start at index 0.
        int multiplier = startIndex >= 0 ? 1 : -1;
        int endPoint = startIndex >= 0 ? s.length() : -1;

        // Example: startIndex -5 scans indexes 5, 4 … 0. A forward startIndex must not exceed
        // s.length(); equal returns null.
        for (int i = startIndex * multiplier; i != endPoint; i += multiplier) {
            for (char c : chars) {
                if (s.charAt(i) == c) {
                    return new CharAt(i, c);
                }
            }
        }

        // Null when no character from the set occurs in the scanned range.
        return null;
    }

    /**
     * Check if the character "charToBeChecked" is within the set "checkChars".
     */
    protected static boolean checkCharacter(char charToBeChecked, String checkChars) {
        // An empty set never matches.
        for (char c : checkChars.toCharArray()) {
            if (c == charToBeChecked) {
                return true;
            }
        }

        return false;
    }

}
