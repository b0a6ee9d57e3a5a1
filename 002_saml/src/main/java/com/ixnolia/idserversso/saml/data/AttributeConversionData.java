/*
 * Describes how one source attribute, identified by name, name format and friendly name, converts
 * into a list of target attributes. It also holds flags for parsing, assembly, exclusion from
 * request or response and appending, plus an XPath, an assembly skeleton and an XML charset. The
 * nested Builder sets these values, collecting the targets in its own list and attaching that list
 * when build() is called. applied is the only field with a public setter and serves as a mutable
 * marker. clone() is shallow, so a copy shares its target list with the original.
 */
package com.ixnolia.idserversso.saml.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class AttributeConversionData implements Serializable, Cloneable {

	private static final long serialVersionUID = -7262784046682673234L;

	private Integer attributeId;
	// Attribute info
	private String sourceAttributeName;
	private String sourceAttributeNameformat;
	private String sourceAttributeFriendlyName;

	/**
	 * Is null until the builder's build() assigns the list. After build() from a no-argument
	 * Builder it is a non-null list, empty if no targets were added.
	 */
	private List<AttributeConversionTargetData> attributeConversionTargetDataList;

	/**
	 * The with-methods turn null into FALSE, but a flag whose with-method is never called stays
	 * null. The is-getters return that Boolean as it is, so unboxing it in a condition throws
	 * NullPointerException.
	 */
	private Boolean parseRequired;
	private Boolean assemblyRequired;
	private Boolean excludedFromResponse;
	private Boolean excludedFromRequest;
	private Boolean appendEnabled;

	private String parseXpath;
	private String assemblySkeleton;
	private String xmlCharset;

	/**
	 * A primitive that defaults to false. It is set only through setApplied, and clone() copies
	 * its current value into the copy independently.
	 */
	private boolean applied;

	public Integer getAttributeId() {
		return attributeId;
	}

	public String getSourceAttributeName() {
		return sourceAttributeName;
	}

	public String getSourceAttributeNameformat() {
		return sourceAttributeNameformat;
	}

	public String getSourceAttributeFriendlyName() {
		return sourceAttributeFriendlyName;
	}

	public List<AttributeConversionTargetData> getAttributeConversionTargetDataList() {
		return attributeConversionTargetDataList;
	}

	public Boolean isParseRequired() {
		return parseRequired;
	}

	public Boolean isAssemblyRequired() {
		return assemblyRequired;
	}

	public Boolean isExcludedFromResponse() {
		return excludedFromResponse;
	}

	public Boolean isExcludedFromRequest() {
		return excludedFromRequest;
	}

	public Boolean isAppendEnabled() {
		return appendEnabled;
	}

	public String getParseXpath() {
		return parseXpath;
	}

	public String getAssemblySkeleton() {
		return assemblySkeleton;
	}

	public String getXmlCharset() {
		return xmlCharset;
	}

	public boolean isApplied() {
		return applied;
	}

	public void setApplied(boolean applied) {
		this.applied = applied;
	}

	public static final class Builder {
		private AttributeConversionData attributeConversionData;
		private List<AttributeConversionTargetData> attributeConversionTargetDataList;

		public Builder() {
			attributeConversionData = new AttributeConversionData();
			attributeConversionTargetDataList = new ArrayList<>();
		}

		/**
		 * The kept list is the same object as oldObj's, so withAttributeConversionTargetData adds
		 * to oldObj's list directly, even before build(). With a null oldObj, the list falls back
		 * to a new one, but the first field with-call throws NullPointerException.
		 */
		public Builder(AttributeConversionData oldObj) {
			attributeConversionData = oldObj;
			// keep the existing target list so build() does not discard it
			attributeConversionTargetDataList = oldObj != null && oldObj.attributeConversionTargetDataList != null
					? oldObj.attributeConversionTargetDataList : new ArrayList<>();
		}

		public Builder withAttributeId(Integer attributeId) {
			attributeConversionData.attributeId = attributeId;
			return this;
		}

		public Builder withSourceAttributeName(String sourceAttributeName) {
			attributeConversionData.sourceAttributeName = sourceAttributeName;
			return this;
		}

		public Builder withSourceAttributeNameformat(
				String sourceAttributeNameformat) {
			attributeConversionData.sourceAttributeNameformat = sourceAttributeNameformat;
			return this;
		}

		public Builder withSourceAttributeFriendlyName(
				String sourceAttributeFriendlyName) {
			attributeConversionData.sourceAttributeFriendlyName = sourceAttributeFriendlyName;
			return this;
		}

		/**
		 * Appends in call order. The ArrayList accepts both duplicates and null entries.
		 */
		public Builder withAttributeConversionTargetData(
				AttributeConversionTargetData attributeConversionTargetData) {
			attributeConversionTargetDataList.add(attributeConversionTargetData);
			return this;
		}

		public Builder withParseRequired(Boolean parseRequired) {
			// Example: withParseRequired(null) stores Boolean.FALSE, while withParseRequired(true)
			// stores TRUE. The next four with-methods follow the same rule.
			attributeConversionData.parseRequired = parseRequired == null ? Boolean.FALSE
					: parseRequired;
			return this;
		}

		public Builder withAssemblyRequired(Boolean assemblyRequired) {
			attributeConversionData.assemblyRequired = assemblyRequired == null ? Boolean.FALSE
					: assemblyRequired;
			return this;
		}

		public Builder withExcludedFromResponse(Boolean excludedFromResponse) {
			attributeConversionData.excludedFromResponse = excludedFromResponse == null ? Boolean.FALSE
					: excludedFromResponse;
			return this;
		}

		public Builder withExcludedFromRequest(Boolean excludedFromRequest) {
			attributeConversionData.excludedFromRequest = excludedFromRequest == null ? Boolean.FALSE
					: excludedFromRequest;
			return this;
		}

		public Builder withAppendEnabled(Boolean appendEnabled) {
			attributeConversionData.appendEnabled = appendEnabled == null ? Boolean.FALSE
					: appendEnabled;
			return this;
		}

		public Builder withParseXpath(String parseXpath) {
			attributeConversionData.parseXpath = parseXpath;
			return this;
		}

		public Builder withAssemblySkeleton(String assemblySkeleton) {
			attributeConversionData.assemblySkeleton = assemblySkeleton;
			return this;
		}

		public Builder withXmlCharset(String xmlCharset) {
			attributeConversionData.xmlCharset = xmlCharset;
			return this;
		}

		public AttributeConversionData build() {
			// Attaches the builder's own list rather than a copy. Calling build() again returns
			// the same object, and targets added after build() still show up in the built object's
			// list.
			attributeConversionData.attributeConversionTargetDataList = attributeConversionTargetDataList;
			return attributeConversionData;
		}
	}

	@Override
	public AttributeConversionData clone() throws CloneNotSupportedException {
		// Shallow copy: the original and the copy hold the same target list, so a target added
		// through getAttributeConversionTargetDataList() on one appears in both. The Boolean and
		// String fields are immutable and applied is copied by value, so changing those on one
		// does not affect the other.
		return (AttributeConversionData) super.clone();
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.JSON_STYLE);
	}
}
