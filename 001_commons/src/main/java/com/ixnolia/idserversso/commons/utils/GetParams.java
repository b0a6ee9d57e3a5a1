/*
 * Holds query-string style fields as raw "name=value" strings in insertion order. They come from
 * splitting an input on "&" or from appending with addField. toGetStyle joins them back with "&",
 * while getField and getFields parse each stored string only when called.
 */
package com.ixnolia.idserversso.commons.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetParams {
	private static final String SEPARATOR = "&";
	private static final String EQUAL_SIGN = "=";
	private List<String> fields = new ArrayList<String>();

	public GetParams() {

	}

	public GetParams(String getParams) {
		this();
		// An empty input yields one empty field, because splitting "" returns a single empty
		// string.
		fields.addAll(Arrays.asList(getParams.split(SEPARATOR)));
	}

	public String getField(String name) {
		for (String field : fields) {
			String[] keyAndValue = field.split(EQUAL_SIGN, 2);
			// Returns the first field whose name matches. A field with no "=", such as "flag",
			// returns null, the same as a name that is missing.
			if (keyAndValue[0].equals(name)) {
				if (keyAndValue.length > 1) {
					return keyAndValue[1];
				}

				return null;
			}
		}

		return null;
	}

	public void addField(String name, String value) {
		fields.add(name + EQUAL_SIGN + value);
	}

	public String toGetStyle() {
		StringBuilder sb = new StringBuilder();
		for (Object field : fields) {
			if (sb.length() > 0) {
				sb.append(SEPARATOR);
			}

			sb.append(field);
		}

		return sb.toString();
	}

	public Map<String, Object> getFields() {
		Map<String, Object> fieldMap = new HashMap<String, Object>();
		for (String field : fields) {
			String strField = field.toString();
			String name = strField;
			String value = null;
			int index = strField.indexOf(EQUAL_SIGN);
			// Needs at least one character before "=", so "=x" is stored whole as a name with a
			// null value. With duplicate names the last one wins in the map.
			if (index > 0) {
				name = strField.substring(0, index);
				value = strField.substring(index + 1);
			}

			fieldMap.put(name, value);
		}

		return fieldMap;
	}
}
