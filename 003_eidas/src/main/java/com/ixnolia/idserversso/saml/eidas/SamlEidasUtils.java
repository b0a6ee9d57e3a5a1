package com.ixnolia.idserversso.saml.eidas;

import javax.xml.namespace.QName;

import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.XMLObjectBuilder;
import org.opensaml.xml.schema.XSString;

/**
 * Misc utility functions.
 *
 */
public class SamlEidasUtils {

	/**
	 * Get a section of string by splitting the string (delimited by '/') and
	 * then get a section, identified by the
	 * <code>pos</code> argument.
	 * @param identifier
	 *            The string to use.
	 * @param pos
	 *            The position.
	 * @return Section at the given position.
	 */
	public static String getSection(final String identifier, int pos) {
		// split on '/'
		if (identifier == null) {
			return null;
		}
		String[] split = identifier.split("/");
		// For example, "AB/CD/123" splits into three sections, so pos 2 gives "123" and pos 3
		// gives null. Trailing empty sections are dropped by split.
		return split.length >= pos + 1 ? split[pos] : null;
	}

	/**
	 * Handy function to support creating XSString derived objects.
	 * @param clazz
	 *            Class for which the object should be created
	 * @param namespaceURI
	 *            It's namespace
	 * @param namespacePrefix
	 *            It's prefix
	 * @param value
	 *            It's value
	 * @return The object or <code>null</code>
	 */
	public static <T extends XSString> T createXSString(Class<T> clazz,
			String namespaceURI, String namespacePrefix, String value) {
		if (value == null) {
			return null;
		}
		// read the element name constants declared on the class
		QName elementName = null;
		String localName = null;
		try {
			// Both fields must be declared directly on clazz, because getDeclaredField does not
			// see inherited fields. Any lookup failure is rethrown as a RuntimeException.
			elementName = (QName) clazz.getDeclaredField("DEFAULT_ELEMENT_NAME").get(null);
			localName = (String) clazz.getDeclaredField("DEFAULT_ELEMENT_LOCAL_NAME").get(null);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		XMLObjectBuilder<?> builder = Configuration
				.getBuilderFactory().getBuilder(elementName);
		// The builder is picked by the default element name, but the element gets the caller's
		// namespace and prefix.
		XMLObject object = builder.buildObject(new QName(namespaceURI,
				localName, namespacePrefix));
		T valueType = clazz.cast(object);
		valueType.setValue(value);
		return valueType;
	}

}
