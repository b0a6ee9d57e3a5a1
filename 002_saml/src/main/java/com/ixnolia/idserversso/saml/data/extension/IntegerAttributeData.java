/*
 * Attribute data whose values are Integers. It can be made through the nested Builder or through
 * the deprecated static create factories. The factories take a name and a name format, then set
 * either a single value or a value list.
 */
package com.ixnolia.idserversso.saml.data.extension;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class IntegerAttributeData extends AbstractAttributeData<Integer> {

	private static final long serialVersionUID = -1596191882336738172L;

    public IntegerAttributeData() {
        super();
    }

    /**
     * Private, so outside code gets a named instance only through the create factories or the
     * Builder.
     */
    private IntegerAttributeData(String name, String nameFormat) {
        super(name, nameFormat);
    }

    @Deprecated
    public static IntegerAttributeData create() {
        // Both name and name format are passed as null.
        return create(null, null);
    }

    @Deprecated
    public static IntegerAttributeData create(String name,
    		String nameFormat) {

        return new IntegerAttributeData(name, nameFormat);
    }

    @Deprecated
    public static IntegerAttributeData create(String name,
    		String nameFormat,
    		Integer value) {

        IntegerAttributeData attributeData = new IntegerAttributeData(name, nameFormat);
        attributeData.setValue(value);
        return attributeData;
    }

    @Deprecated
	public static IntegerAttributeData create(String name,
			String nameFormat,
			List<Integer> valueList) {

		IntegerAttributeData attributeData = new IntegerAttributeData(name, nameFormat);
		attributeData.setValueList(valueList);
		return attributeData;
	}

    /**
     * Concrete builder: createAttributeData gives the parent a fresh IntegerAttributeData to fill.
     * getBuilder returns this as the self-type named in the generic parameters.
     */
    public static class Builder extends AbstractAttributeData.Builder<IntegerAttributeData, IntegerAttributeData.Builder> {

		public Builder() {
			super();
		}

		/**
		 * Hands an existing instance to the parent builder as its starting point.
		 */
		public Builder(IntegerAttributeData oldObj) {
			super(oldObj);
		}

		@Override
		protected IntegerAttributeData createAttributeData() {
			return new IntegerAttributeData();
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
