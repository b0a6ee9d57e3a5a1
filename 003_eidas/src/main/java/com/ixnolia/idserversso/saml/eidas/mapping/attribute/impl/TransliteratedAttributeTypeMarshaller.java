/*
 * Writes the LatinScript attribute of a transliterated value during marshalling, choosing its
 * namespace from the marker interfaces that the object's class implements. Natural or Legal
 * selects the person namespace, and Representative adds the representative suffix. Nothing is
 * written when the flag is unset or when the class implements neither Natural nor Legal.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.TransliteratedAttributeType;
import com.ixnolia.idserversso.saml.eidas.marker.Legal;
import com.ixnolia.idserversso.saml.eidas.marker.Natural;
import com.ixnolia.idserversso.saml.eidas.marker.Representative;

import org.opensaml.xml.XMLObject;
import org.opensaml.xml.schema.impl.XSStringMarshaller;
import org.w3c.dom.Element;

/**
 * EIDAS-specific TransliteratedAttributeType Marshaller 
 */

public class TransliteratedAttributeTypeMarshaller extends XSStringMarshaller
{

    @Override
    protected void marshallAttributes(XMLObject samlObject, Element domElement)
    {

        TransliteratedAttributeType domValue = (TransliteratedAttributeType) samlObject;

        Class<?> samlObjectType = samlObject.getClass();

        // Checks the raw flag rather than getLatinScript, which reports true when unset, so an
        // unset flag writes no attribute.
        if (null != domValue.getLatinScriptXSBooleanValue())
        {
            // Natural is tested before Legal, so a class implementing both gets a natural-person
            // namespace. For example, a class that is both Natural and Representative skips this
            // branch and takes the next one.
            if (Natural.class.isAssignableFrom(samlObjectType) & !Representative.class.isAssignableFrom(samlObjectType))
            {
                domElement.setAttributeNS("http://eidas.europa.eu/attributes/naturalperson", "LatinScript", domValue.getLatinScript()
                        .toString());
            }
            else if (Natural.class.isAssignableFrom(samlObjectType) & Representative.class.isAssignableFrom(samlObjectType))
            {
                domElement.setAttributeNS("http://eidas.europa.eu/attributes/naturalperson/representative", "LatinScript",
                        domValue.getLatinScript().toString());
            }

            else if (Legal.class.isAssignableFrom(samlObjectType) & !Representative.class.isAssignableFrom(samlObjectType))
            {
                domElement
                        .setAttributeNS("http://eidas.europa.eu/attributes/legalperson", "LatinScript", domValue.getLatinScript().toString());
            }
            else if (Legal.class.isAssignableFrom(samlObjectType) & Representative.class.isAssignableFrom(samlObjectType))
            {
                domElement.setAttributeNS("http://eidas.europa.eu/attributes/legalperson/representative", "LatinScript", domValue
                        .getLatinScript().toString());
            }
        }
    }
}
