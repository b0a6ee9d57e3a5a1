/*
 * Canonicalizes a child element whose namespace is declared only on its parent, and checks that
 * the result stands alone and still carries that namespace, its attributes and its comment.
 */
package com.ixnolia.idserversso.saml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixnolia.idserversso.saml.util.CanonicalizationUtil;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CanonicalizationUtilTest {

    @Test
    public void canonicalizesSubtreeWithInheritedNamespaceAndComments() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(
                "<a:r xmlns:a=\"urn:a\"><a:e z=\"2\" y=\"1\"><!-- kept --></a:e></a:r>".getBytes(StandardCharsets.UTF_8))).getDocumentElement();

        Element canonical = CanonicalizationUtil.canonicalize((Element) root.getFirstChild());

        // The result is a detached element, not the node inside the parsed document.
        assertNull(canonical.getParentNode());
        // The prefix a is declared only on the parent, so this checks that the namespace
        // declaration was carried into the detached copy.
        assertEquals("urn:a", canonical.getNamespaceURI());
        assertEquals("1", canonical.getAttribute("y"));
        // The comment survives canonicalization as the first child.
        assertEquals(Node.COMMENT_NODE, canonical.getFirstChild().getNodeType());
    }
}
