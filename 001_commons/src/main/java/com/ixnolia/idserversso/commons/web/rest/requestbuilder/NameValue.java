package com.ixnolia.idserversso.commons.web.rest.requestbuilder;

import org.apache.http.message.BasicNameValuePair;

/**
 * A name-value pair whose string value is the object's toString (null stays null), and which keeps
 * the object itself, so a JSON body writes numbers and booleans with their own type.
 */
public class NameValue extends BasicNameValuePair {

	private static final long serialVersionUID = 3268347541526389652L;

	private final transient Object objectValue;

	public NameValue(String name, Object value) {
		super(name, value != null ? value.toString() : null);
		this.objectValue = value;
	}

	public Object getObjectValue() {
		return objectValue;
	}
}
