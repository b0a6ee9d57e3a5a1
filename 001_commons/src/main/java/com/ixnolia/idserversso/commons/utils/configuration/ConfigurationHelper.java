/*
 * Checks configuration values against allowed sets written as strings. An integer is tested
 * against a "min-max" range and a string against a ";"-separated list. Name-value lists are turned
 * into maps.
 */
package com.ixnolia.idserversso.commons.utils.configuration;

import com.ixnolia.idserversso.utils.collections.MapUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ConfigurationHelper {

	public static final String CONFIGURATION_VALUE_SET_LIST_SEPARATOR = ";";
	public static final String CONFIGURATION_VALUE_SET_RANGE_SEPARATOR = "-";
	public static final String CONFIGURATION_NAME_VALUE_SEPARATOR = "=";
	public static final String CONFIGURATION_NAME_VALUE_LIST_SEPARATOR = ";";

	public static class Range<T extends Comparable<T>> {
		private T from = null;
		private T to = null;

		public Range(T start, T end) {
			this.from = start;
			this.to = end;
		}

		public boolean contains(T value) {
			// Both ends are inclusive, so Range(10, 20) contains both 10 and 20.
			return ((from.compareTo(value) <= 0) && (to.compareTo(value) >= 0));
		}
	}

	/**
	 * Converts a name-value list of the following form into a map of name-value
	 * pairs<br>
	 * NAME1=VALUE1;NAME2=VALUE2
	 */
	public static Map<String, String> resolveNameValueList(String nameValueList) {
		return MapUtil.createFromNameValueList(nameValueList, CONFIGURATION_NAME_VALUE_SEPARATOR, CONFIGURATION_NAME_VALUE_LIST_SEPARATOR);
	}

	public static boolean valueRangeCheck(int value, String valueSet) {
		try {
			Range<Integer> valueRange = valueSetToIntegerRange(valueSet);
			return (valueRange.contains(value));
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean valueRangeCheck(String value, String valueSet) {
		List<String> valueSetList = valueSetToStringList(valueSet);
		if (valueSetList.size() > 0) {
			return valueSetList.contains(value);
		}

		// A blank allowed set puts no restriction on the value.
		return true;
	}

	private static List<String> valueSetToStringList(String valueSet) {
		if (StringUtils.isNotBlank(valueSet)) {
			String[] values = valueSet.split(CONFIGURATION_VALUE_SET_LIST_SEPARATOR);
			List<String> result = new ArrayList<String>();
			for (String s : values) {
				// Entries are trimmed, so "A; B" allows "B"; the tested value itself is not
				// trimmed.
				result.add(s.trim());
			}

			return result;

		} else {
			return Collections.emptyList();
		}
	}

	private static Range<Integer> valueSetToIntegerRange(String valueSet) {
		Integer min;
		Integer max;

		if (StringUtils.isNotBlank(valueSet)) {
			String[] values = valueSet.split(CONFIGURATION_VALUE_SET_RANGE_SEPARATOR);
			// An empty side means no bound: "-20" gives MIN_VALUE to 20, and "10-" gives 10 to
			// MAX_VALUE because split drops the trailing empty part.
			min = StringUtils.isNotBlank(values[0]) ? Integer.valueOf(values[0].trim()) : Integer.MIN_VALUE;
			max = (values.length > 1 && StringUtils.isNotBlank(values[1])) ? Integer.valueOf(values[1].trim()) : Integer.MAX_VALUE;
		} else {
			min = Integer.MIN_VALUE;
			max = Integer.MAX_VALUE;
		}

		return new Range<Integer>(min, max);
	}
}
