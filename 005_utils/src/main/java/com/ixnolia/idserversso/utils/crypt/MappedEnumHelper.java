package com.ixnolia.idserversso.utils.crypt;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper to simplify work with enum classes which have mapped code and enum value.
 */
public class MappedEnumHelper {

    /**
     * Creates the form of map which can be later used by method find to get the enum instance.
     * @param enumType enum type to be looked for
     * @param <E> specific enum using IMappedEnum
     * @return Map where the key is code and value is the enum instance
     */
    public static <E extends IMappedEnum> Map<Integer, E> createCodeMap(Class<E> enumType) {
        // When two constants share a code, the later one in declaration order replaces the
        // earlier.
        Map<Integer, E> codeMap = new HashMap<Integer, E>();
        for (E value : enumType.getEnumConstants()) {
            codeMap.put(value.getMappedCode(), value);
        }
        return codeMap;
    }

    /**
     * Simplifies looking for mapped enum by code.
     * @param codeMap map created by createCodeMap
     * @param code          desired code of enum
     * @param <E>           specific enum using IMappedEnum
     * @return              enum value
     */
    public static <E extends IMappedEnum> E find(Map<Integer, E> codeMap, Integer code) {
        // Returns null for an unknown or null code.
        return codeMap.get(code);
    }
}
