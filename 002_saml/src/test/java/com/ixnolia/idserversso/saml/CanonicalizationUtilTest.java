package com.ixnolia.idserversso.saml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LEIType;
import com.ixnolia.idserversso.saml.util.CanonicalizationUtil;

import java.io.StringReader;

import org.junit.Test;
import org.opensaml.xml.util.XMLHelper;
import org.w3c.dom.Element;

public class CanonicalizationUtilTest {

    @Test
    public void canonicalizesSubtreeKeepingComments() throws Exception {
        // SamlUtils' parser pool; loading the helpers also initialises the XML security library
        Element element = SamlUtils.getNewBasicSecuredParserPool()
                .parse(new StringReader("<a:r xmlns:a=\"urn:a\" z=\"2\" y='1'><!-- kept --><a:e/></a:r>")).getDocumentElement();

        Element canonical = CanonicalizationUtil.canonicalize(element);

        assertNull(canonical.getParentNode());
        assertEquals("<a:r xmlns:a=\"urn:a\" y=\"1\" z=\"2\"><!-- kept --><a:e></a:e></a:r>", XMLHelper.nodeToString(canonical));
    }

    @Test
    public void attributeClassIsFoundByExactName() {
        assertEquals(LEIType.class, AttributeClassProvider.getClass("http://eidas.europa.eu/attributes/legalperson/LEI"));
        assertNull(AttributeClassProvider.getClass("http://eidas.europa.eu/attributes/legalperson/lei"));
    }
}
