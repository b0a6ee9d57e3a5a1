/*
 * Attribute data whose values are Strings. Instances are made through public constructors,
 * deprecated create factories or the nested Builder. The factories set either one value or a value
 * list after naming the attribute.
 */
package com.ixnolia.idserversso.saml.data.extension;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class StringAttributeData extends AbstractAttributeData<String> {

	private static final long serialVersionUID = -1189738028471273528L;

	public StringAttributeData() {
        super();
    }

    /**
     * Private, and reached only through the create factories.
     */
    private StringAttributeData(String name, String nameFormat) {
        super(name, nameFormat);
    }
    
    /**
     * The only public constructor that also takes the required flag, which it passes straight to
     * the parent.
     */
    public StringAttributeData(String name, String nameFormat, Boolean required) {
        super(name, nameFormat, required);
    }

    @Deprecated
    public static StringAttributeData create() {
        // Both name and name format are passed as null.
        return create(null, null);
    }

    @Deprecated
    public static StringAttributeData create(String name,
    		String nameFormat) {

        return new StringAttributeData(name, nameFormat);
    }

    @Deprecated
    public static StringAttributeData create(String name,
    		String nameFormat,
    		String value) {

        StringAttributeData attributeData = new StringAttributeData(name, nameFormat);
        attributeData.setValue(value);
        return attributeData;
    }

    @Deprecated
	public static StringAttributeData create(String name,
			String nameFormat,
			List<String> valueList) {

		StringAttributeData attributeData = new StringAttributeData(name, nameFormat);
		attributeData.setValueList(valueList);
		return attributeData;
	}

	/**
	 * createAttributeData supplies the empty StringAttributeData the parent builder fills.
	 * getBuilder returns this as the self-type named in the generic parameters.
	 */
	public static class Builder extends AbstractAttributeData.Builder<StringAttributeData, StringAttributeData.Builder> {

		public Builder() {
			super();
		}

		/**
		 * Passes an existing instance to the parent builder as its starting point.
		 */
		public Builder(StringAttributeData oldObj) {
			super(oldObj);
		}

		@Override
		protected StringAttributeData createAttributeData() {
			return new StringAttributeData();
		}

		@Override
		protected Builder getBuilder() {
			return this;
		}
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
    }
}
