/*
 * Reads the LatinScript attribute of a transliterated value into its flag during unmarshalling.
 * The attribute is accepted with no namespace or in any of the four person namespaces the
 * marshaller writes. Attributes with other names or namespaces leave the flag unset.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.TransliteratedAttributeType;

import org.opensaml.xml.XMLObject;
import org.opensaml.xml.schema.impl.XSStringUnmarshaller;
import org.w3c.dom.Attr;

/**
 * EIDAS-specific TransliteratedAttributeType Unmarshaller 
 */
public class TransliteratedAttributeTypeUnmarshaller extends XSStringUnmarshaller
{

    @Override
    protected void processAttribute(XMLObject samlObject, Attr attribute)
    {
        TransliteratedAttributeType transliteratedAttributeType = (TransliteratedAttributeType) samlObject;

        if (attribute.getLocalName().equals("LatinScript"))
        {
            // The missing-namespace case is tested first, so none of the equals calls after it run
            // on a null namespace.
            if ((attribute.getNamespaceURI() == null || attribute.getNamespaceURI().equals("http://eidas.europa.eu/attributes/naturalperson"))
                    || attribute.getNamespaceURI().equals("http://eidas.europa.eu/attributes/legalperson")
                    || attribute.getNamespaceURI().equals("http://eidas.europa.eu/attributes/naturalperson/representative")
                    || attribute.getNamespaceURI().equals("http://eidas.europa.eu/attributes/legalperson/representative"))
            {
                // After trimming, "1" or "true" in any letter case yields true. "0", "false" and
                // any other text become false.
                String latinScript = attribute.getValue().trim();
                // For example, " TRUE " trims to TRUE and parses as true, while "yes" gives false.
                transliteratedAttributeType
                        .setLatinScript(Boolean.valueOf("1".equals(latinScript) || Boolean.parseBoolean(latinScript)));
            }
        }
    }
}
