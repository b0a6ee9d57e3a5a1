/*
 * Language constants, each with a fixed integer code, which can be looked up in reverse through a
 * shared helper.
 */
package com.ixnolia.idserversso.commons.model.enums;

import com.ixnolia.idserversso.utils.crypt.IMappedEnum;
import com.ixnolia.idserversso.utils.crypt.MappedEnumHelper;

import java.util.Map;

public enum LangEnum implements IMappedEnum {

	HU(1), EN(2);

	private Integer code;

	/**
	 * Enum static fields are initialized after the constants, so the helper can build the map from
	 * all constants.
	 */
	private static Map<Integer, LangEnum> statusMap = MappedEnumHelper.createCodeMap(LangEnum.class);

	private LangEnum(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getMappedCode() {
		return code;
	}

	public static LangEnum find(Integer statusCode) {
		return MappedEnumHelper.find(statusMap, statusCode);
	}

}
