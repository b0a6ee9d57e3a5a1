/*
 * Maps a constant name between two enum types that have the same set of constants. convert
 * compares the toString forms of both classes' constants and returns the target class only when
 * the sets match. getConverted then looks the name up in that class, or returns null when the sets
 * differ.
 */
package com.ixnolia.idserversso.utils.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EnumUtil {
  public static <S,T extends Enum<T>> T getConverted(String name, Class<S> sourceEnumClass, Class<T> targetenumClass) {
    Class<T> clazz = EnumUtil.<S,T>convert(sourceEnumClass, targetenumClass);
    // Enum.valueOf throws IllegalArgumentException when name is not a constant of the target, and
    // NullPointerException when name is null.
    return clazz != null ? Enum.valueOf(clazz, name) : null;
  }
  
  public static <S,T> Class<T> convert(Class<S> sourceEnumClass, Class<T> targetenumClass) {
    
    // A non-enum class gives null rather than an exception.
    if (!sourceEnumClass.isEnum() || !targetenumClass.isEnum()) {
       return null;
    }
    
    List<String> namesS = new ArrayList<String>();
    List<String> namesT = new ArrayList<String>();
    
    for (S s : Arrays.asList(sourceEnumClass.getEnumConstants())) {
      namesS.add(String.valueOf(s));
    }

    for (T t : Arrays.asList(targetenumClass.getEnumConstants())) {
      namesT.add(String.valueOf(t));
    }

    // Sizes must be equal and each list must contain the other, so {A,B} against {B,A} passes and
    // {A,B} against {A,C} fails.
    boolean equals = (namesS.size() == namesT.size() && (namesS.containsAll(namesT) && namesT.containsAll(namesS)));

    if (equals) {
      return targetenumClass;
    } else {
      return null;
    }
  }
}
