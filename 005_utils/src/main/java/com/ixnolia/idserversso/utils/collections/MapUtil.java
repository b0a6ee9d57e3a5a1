/*
 * Parses strings such as "a=1; b" into a HashMap. The list is split on the list separator and each
 * item is split on its first name-value separator. Trimmed names then map to trimmed values, or to
 * null when an item has no value.
 */
package com.ixnolia.idserversso.utils.collections;

import java.util.HashMap;
import java.util.Map;

public class MapUtil {
  
  public static final String NAME_VALUE_SEPARATOR = "=";
  public static final String NAME_VALUE_LIST_SEPARATOR = ";";
  
  public static Map<String, String> createFromNameValueList(String nameValueList) {
    return createFromNameValueList(nameValueList, NAME_VALUE_SEPARATOR, NAME_VALUE_LIST_SEPARATOR);
  }
  
  public static Map<String, String> createFromNameValueList(String nameValueList, String nameValueSeparator, String nameValueListSeparator) {
    Map<String, String> result = new HashMap<String, String>();
    
    if (nameValueList == null) return result;
    
    // Both separators go to String.split as regular expressions, so a separator with regex meaning
    // such as "|" or "." would need escaping.
    String[] nameValues = nameValueList.split(nameValueListSeparator);
    for (String nameValue : nameValues) {
      // The limit of 2 keeps any later separator inside the value, so "k=a=b" gives k -> "a=b".
      String[] parts = nameValue.split(nameValueSeparator, 2);
      String key = parts[0].trim();
      // Blank names are skipped, and a repeated name overwrites the earlier value.
      if (!"".equals(key)) {
        // An item without a separator, such as "flag", maps to null.
        if (parts.length == 1) result.put(key, null);
        else result.put(key, parts[1].trim());
      }
    }
    return result;
  }
}
