/*
 * Attribute data holding Joda LocalDate values, built only through its nested Builder since it
 * declares no constructors or factories of its own.
 */
package com.ixnolia.idserversso.saml.data.extension;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.joda.time.LocalDate;

public class LocalDateAttributeData extends AbstractAttributeData<LocalDate> {

	private static final long serialVersionUID = 4258464256636779549L;

	/**
	 * createAttributeData gives the parent builder a fresh LocalDateAttributeData. getBuilder
	 * returns this as the self-type named in the generic parameters.
	 */
	public static class Builder extends AbstractAttributeData.Builder<LocalDateAttributeData, LocalDateAttributeData.Builder> {

		public Builder() {
			super();
		}

		public Builder(LocalDateAttributeData oldObj) {
			super(oldObj);
		}

		@Override
		protected LocalDateAttributeData createAttributeData() {
			return new LocalDateAttributeData();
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
