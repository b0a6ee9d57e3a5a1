package com.ixnolia.idserversso.utils.collections;

import java.util.List;

/**
 * Utilities for List type objects
 */
public class ListUtil {
  /**
   * Checks index exists in the list
   * @param list - the list to check
   * @param index - index to check 
   */
  public static boolean indexExists(List<?> list, int index) {
    return index >= 0 && index < list.size();
  }
}
