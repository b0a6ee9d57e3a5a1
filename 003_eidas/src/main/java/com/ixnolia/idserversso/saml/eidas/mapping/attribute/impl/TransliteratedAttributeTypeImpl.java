/*
 * String attribute value that also carries an optional LatinScript flag. The flag is held as an
 * XSBooleanValue that stays null until set, so the marshaller can tell an unset flag from an
 * explicit one, while getLatinScript reports true when it is unset.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.TransliteratedAttributeType;

import org.opensaml.xml.schema.XSBooleanValue;
import org.opensaml.xml.schema.impl.XSStringImpl;

/**
 * EIDAS-specific Transliterated Attribute Type
 *
 */
public class TransliteratedAttributeTypeImpl extends XSStringImpl implements TransliteratedAttributeType
{
    /**
     * latin script
     */
    private XSBooleanValue latinScript;

    /**
     * Constructor
     */
    protected TransliteratedAttributeTypeImpl(String namespaceURI, String elementLocalName, String namespacePrefix)
    {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }

    /** {@inheritDoc} */
    public Boolean getLatinScript()
    {
        // When the flag is unset, callers see true, but getLatinScriptXSBooleanValue still returns
        // null, so marshalling writes no attribute.
        if (null != latinScript)
        {
            return latinScript.getValue();
        }
        
        // defaults to true when unset
        return Boolean.TRUE;
    }

    /** {@inheritDoc} */
    public void setLatinScript(Boolean newLatinScript)
    {
        if (null != newLatinScript)
        {
            // The false second argument marks the value as non-numeric, that is, rendered as true
            // or false rather than 1 or 0.
            this.latinScript =
                    prepareForAssignment(this.latinScript, new XSBooleanValue(newLatinScript, false));
        }
        else
        {
            this.latinScript = prepareForAssignment(this.latinScript, null);
        }

    }

    /** {@inheritDoc} */
    public XSBooleanValue getLatinScriptXSBooleanValue()
    {
        return latinScript;
    }

    /** {@inheritDoc} */
    public void setLatinScript(XSBooleanValue newLatinScript)
    {
        this.latinScript = prepareForAssignment(this.latinScript, newLatinScript);
    }
}
