package com.ixnolia.idserversso.saml.util;

import com.ixnolia.idserversso.saml.IdServerSamlErrorCodeEnum;
import com.ixnolia.idserversso.saml.IdServerSamlException;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.security.Init;
import org.apache.xml.security.c14n.Canonicalizer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A {@code Canonicalizer} utility class
 */
public class CanonicalizationUtil {

    private CanonicalizationUtil() {
    }

    /**
     * Method for {@code Element} canonicalization
     * @param element the {@code Element} to be canonicalized.
     * @return Canonicalized {@code Element}.
     * @throws IdServerSamlException Exception thrown if
     * canonicalization fails.
     */
    public static Element canonicalize(Element element) throws IdServerSamlException {
        try {
            // Uses Canonical XML 1.1 with comments, so XML comments in the subtree are kept in the
            // output.
            // The XML security library must be initialised first; this is a no-op once it is.
            Init.init();
            Canonicalizer canonicalizer = Canonicalizer.getInstance("http://www.w3.org/2006/12/xml-c14n11#WithComments");
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // Without namespace awareness the reparsed nodes would lose their namespace URIs and
            // keep only prefixed names.
            documentBuilderFactory.setNamespaceAware(true);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document canonicalizedDocument =
                    documentBuilder.parse(new ByteArrayInputStream(canonicalizer.canonicalizeSubtree(element)));
            
            Element canonicalizedElement = canonicalizedDocument.getDocumentElement();
            // Detaches the root from its new document so callers get a parentless element. It is a
            // fresh node, not the input.
            canonicalizedDocument.removeChild(canonicalizedElement);
            
            return canonicalizedElement;
        } catch (Exception e) {
            // Any failure, including parse errors, surfaces as UNSUCCESSFUL_CANONICALIZATION.
            throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.UNSUCCESSFUL_CANONICALIZATION);
        }
    }
}
