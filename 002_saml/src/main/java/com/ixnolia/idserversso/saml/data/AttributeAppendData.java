/*
 * Describes one attribute to append: the ids of the attribute and of the IdP service, the
 * attribute's name, name format, friendly name and value, its schema type and the append mode.
 * From outside, the fields have only getters. They are written only by the nested Builder, which
 * wraps a single instance and returns that same instance from build(). clone() yields a
 * field-by-field copy.
 */
package com.ixnolia.idserversso.saml.data;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class AttributeAppendData implements Serializable, Cloneable {

	private static final long serialVersionUID = -5640124387758285338L;

	private Integer attributeId;
	private Integer idpServiceId;

	// Attribute info
	private String attributeName;
	private String attributeNameformat;
	private String attributeFriendlyName;
	private String attributeValue;

	private String attributeSchemaType;

	/**
	 * Stays null unless withAppendType is called, since neither the builder nor the class sets a
	 * default.
	 */
	private AttributeAppendTypeEnum appendType;

	public Integer getAttributeId() {
		return attributeId;
	}

	public Integer getIdpServiceId() {
		return idpServiceId;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public String getAttributeNameformat() {
		return attributeNameformat;
	}

	public String getAttributeFriendlyName() {
		return attributeFriendlyName;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public String getAttributeSchemaType() {
		return attributeSchemaType;
	}

	public AttributeAppendTypeEnum getAppendType() {
		return appendType;
	}

	/**
	 * Each with-method writes into the wrapped instance at once and returns the builder for
	 * chaining. Several with-calls on one field keep only the last value.
	 */
	public static final class Builder {
		private AttributeAppendData attributeAppendData;

		public Builder() {
			attributeAppendData = new AttributeAppendData();
		}

		/**
		 * Edits oldObj itself, so every holder of that reference sees the changes. Wrapping the
		 * result of clone() leaves the source unchanged.
		 */
		public Builder(AttributeAppendData oldObj) {
			attributeAppendData = oldObj;
		}

		public Builder withAttributeId(Integer attributeId) {
			attributeAppendData.attributeId = attributeId;
			return this;
		}

		public Builder withIdpServiceId(Integer idpServiceId) {
			attributeAppendData.idpServiceId = idpServiceId;
			return this;
		}

		public Builder withAttributeName(String attributeName) {
			attributeAppendData.attributeName = attributeName;
			return this;
		}

		public Builder withAttributeNameformat(String attributeNameformat) {
			attributeAppendData.attributeNameformat = attributeNameformat;
			return this;
		}

		public Builder withAttributeFriendlyName(String attributeFriendlyName) {
			attributeAppendData.attributeFriendlyName = attributeFriendlyName;
			return this;
		}

		public Builder withAttributeValue(String attributeValue) {
			attributeAppendData.attributeValue = attributeValue;
			return this;
		}

		public Builder withAttributeSchemaType(String attributeSchemaType) {
			attributeAppendData.attributeSchemaType = attributeSchemaType;
			return this;
		}

		public Builder withAppendType(AttributeAppendTypeEnum appendType) {
			attributeAppendData.appendType = appendType;
			return this;
		}

		public AttributeAppendData build() {
			return attributeAppendData;
		}
	}

	/**
	 * Object.clone copies the field references. All fields are Integer, String or an enum, which
	 * are immutable, so the copy shares no mutable state with the original.
	 */
	@Override
	public AttributeAppendData clone() throws CloneNotSupportedException {
		return (AttributeAppendData) super.clone();
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.JSON_STYLE);
	}

}
