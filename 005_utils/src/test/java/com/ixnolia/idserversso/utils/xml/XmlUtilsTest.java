/*
 * Tests XmlUtils: pretty printing, a text scan for an attribute of the first matching element, DOM
 * parsing and serializing, JAXB marshalling and unmarshalling, and XPath on a namespace-aware DOM.
 */
package com.ixnolia.idserversso.utils.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;
import javax.xml.xpath.XPathConstants;

import org.junit.Test;
import org.w3c.dom.Document;

public class XmlUtilsTest {

  /**
   * JAXB needs the nested class to be static with a no-arg constructor, and it binds the public
   * field as the element name.
   */
  @XmlRootElement(name = "item")
  public static class Item {
    public String name;
  }

  @Test
  public void prettyPrintIndents() {
    String out = XmlUtils.prettyPrintXml("<a><b>1</b></a>", "UTF-8");
    // The nested b must sit on its own line with leading spaces, and </a> must be back at column
    // 0.
    assertTrue(out, out.matches("(?s).*<a>\\n +<b>1</b>\\n</a>.*"));
  }

  @Test
  public void prettyPrintKeepsCharactersOfTheGivenCharset() {
    // Letters of ISO-8859-2 must appear as themselves, not as character references.
    String out = XmlUtils.prettyPrintXml("<a><b>\u0151r\u00fclt \u0171r</b></a>", "ISO-8859-2");
    assertTrue(out, out.contains("<b>\u0151r\u00fclt \u0171r</b>"));
  }

  @Test
  public void readsAttributeOfFirstNode() {
    String xml = "<x:Resp ID1=\"one\" ID='two'><Resp ID=\"three\"/></x:Resp>";
    // The first element is x:Resp, so the prefix is ignored. ID must not match ID1 even though ID1
    // comes first, and single-quoted values are read; the inner Resp's ID is never reached.
    assertEquals("two", XmlUtils.readAttributeValueOfFirstNode(xml, "Resp", "ID"));
    assertEquals("one", XmlUtils.readAttributeValueOfFirstNode(xml, "Resp", "ID1"));
    assertNull(XmlUtils.readAttributeValueOfFirstNode(xml, "Resp", "Missing"));
    // A value opened with ' and closed with " does not count as a value, so the result is null.
    assertNull(XmlUtils.readAttributeValueOfFirstNode("<Resp ID='a\"/>", "Resp", "ID"));
  }

  @Test
  public void domParseLeavesExternalEntitiesUnresolvedAndWritesBack() throws Exception {
    File secret = File.createTempFile("entity", ".txt");
    secret.deleteOnExit();
    Files.write(secret.toPath(), "SECRET".getBytes("UTF-8"));
    // The DOCTYPE declares an external entity that points at the temp file. The output must not
    // hold that file's text, while the rest of the tree survives.
    Document doc = XmlUtils.stringToDom("<!DOCTYPE r [<!ENTITY x SYSTEM \"" + secret.toURI() + "\">]><r a=\"1\">&x;<b/></r>");
    String out = XmlUtils.domToString(doc);
    assertFalse(out, out.contains("SECRET"));
    assertTrue(out, out.contains("<b/>"));
    // domToString writes no XML declaration.
    assertFalse(out, out.startsWith("<?xml"));
  }

  @Test
  public void jaxbMarshalUnmarshal() throws Exception {
    Item item = new Item();
    item.name = "n1";
    // marshal returns a DOM whose root name comes from @XmlRootElement.
    Document doc = XmlUtils.marshal(item, Item.class);
    assertEquals("item", doc.getDocumentElement().getNodeName());
    Item back = (Item) XmlUtils.unmarshal(XmlUtils.domToString(doc), Item.class);
    assertEquals("n1", back.name);
    // The QName overload wraps the object in an element named wrapped, in the namespace urn:t.
    String xml = XmlUtils.marshalAndToString(item, new QName("urn:t", "wrapped"), Item.class);
    assertTrue(xml, xml.contains("wrapped") && xml.contains("<name>n1</name>"));
  }

  @Test
  public void xpathEvaluatesOnNamespaceAwareDocument() throws Exception {
    // The expressions match by local-name() or by position, so no namespace prefix is needed in
    // the XPath.
    Document doc = XmlUtils.parseXmlString(XmlUtils.getDocumentBuilder(), "<p:a xmlns:p=\"urn:p\"><p:b>1</p:b><p:b>2</p:b></p:a>");
    // NUMBER results come back as Double, hence the cast and the 2.0.
    assertEquals(2.0, (Double) XmlUtils.evaluateXpathExpression(doc, "count(/*/*[local-name()='b'])", XPathConstants.NUMBER), 0);
    assertEquals("2", XmlUtils.evaluateXpathExpression(doc, "string(/*/*[2])", XPathConstants.STRING));
  }
}
