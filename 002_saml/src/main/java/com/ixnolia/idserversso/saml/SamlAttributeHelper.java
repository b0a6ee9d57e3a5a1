package com.ixnolia.idserversso.saml;

import com.ixnolia.idserversso.saml.data.extension.StringAttributeData;

import java.util.List;

public final class SamlAttributeHelper {

	/**
	 * Create new string attribute data
	 * @param name
	 * @param value
	 * @return
	 */
	public static StringAttributeData createStringAttributeData(String name, String value){
		return new StringAttributeData.Builder().withName(name).withNameFormat(SamlConstants.ATTRIBUTE_NAME_FORMAT_URI).withValue(value).build();
	}
	
	/**
	 * Create string attribute data
	 * @param name
	 * @param values
	 * @return
	 */
	public static StringAttributeData createStringAttributeData(String name, List<String> values){
		return new StringAttributeData.Builder().withName(name).withNameFormat(SamlConstants.ATTRIBUTE_NAME_FORMAT_URI).withValueList(values).build();
	}
	/**
	 * Create requested data
	 * @param name
	 * @param isRequired
	 * @return
	 */
	public static StringAttributeData createRequestedAttributeData(String name, boolean isRequired){
		return new StringAttributeData.Builder().withName(name).withNameFormat(SamlConstants.ATTRIBUTE_NAME_FORMAT_URI).withRequired(isRequired).build();
	}
}
