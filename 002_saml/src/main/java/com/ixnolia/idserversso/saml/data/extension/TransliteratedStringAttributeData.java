/*
 * Attribute data whose values are TransliteratedString objects, created only through the nested
 * Builder since it declares no constructors or factories.
 */
package com.ixnolia.idserversso.saml.data.extension;

import com.ixnolia.idserversso.saml.data.TransliteratedString;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class TransliteratedStringAttributeData extends AbstractAttributeData<TransliteratedString> {

	private static final long serialVersionUID = 3023565267222529867L;

	/**
	 * createAttributeData supplies a new TransliteratedStringAttributeData for the parent builder
	 * to fill. getBuilder returns this as the self-type named in the generic parameters.
	 */
	public static class Builder extends AbstractAttributeData.Builder<TransliteratedStringAttributeData, TransliteratedStringAttributeData.Builder> {

		public Builder() {
			super();
		}

		/**
		 * Hands an existing instance to the parent builder as its starting point.
		 */
		public Builder(TransliteratedStringAttributeData oldObj) {
			super(oldObj);
		}

		@Override
		protected TransliteratedStringAttributeData createAttributeData() {
			return new TransliteratedStringAttributeData();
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
