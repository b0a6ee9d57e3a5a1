package com.ixnolia.idserversso.saml.eidas.mapping.attribute;

import org.opensaml.xml.schema.XSBooleanValue;
import org.opensaml.xml.schema.XSString;

/**
 * Base interface for transliterated attribute types.
 *
 */
public interface TransliteratedAttributeType extends XSString {

	/** 'LatinScript' OpenSaml attribute name. */
	public static final String LATIN_SCRIPT_ATTRIBUTE_NAME = "LatinScript";

	/**
	 * Get the LatinScript value.
	 * @return Value or <code>null</code>.
	 */
	public Boolean getLatinScript();

	/**
	 * Get the LatinScript as XSBooleanValue.
	 * @return Value or <code>null</code>.
	 */
	public XSBooleanValue getLatinScriptXSBooleanValue();

	/**
	 * Set the LatinScript value.
	 * @param latinScript
	 *            The latinScript.
	 */
	public void setLatinScript(Boolean latinScript);

	/**
	 * Set the LatinScript value as XSBooleanValue.
	 * @param latinScript
	 *            The latinScript.
	 */
	public void setLatinScript(XSBooleanValue latinScript);

}
