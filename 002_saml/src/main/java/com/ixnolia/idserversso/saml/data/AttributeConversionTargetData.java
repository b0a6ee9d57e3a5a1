/*
 * Value object for one target attribute of an attribute conversion. It has getters only and no
 * setters, so fields are written only by the nested Builder, which assigns the private fields
 * directly. The Builder either creates a fresh instance or wraps an existing one and changes it in
 * place. build() returns that same reference rather than a copy.
 */
package com.ixnolia.idserversso.saml.data;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class AttributeConversionTargetData implements Serializable {

	private static final long serialVersionUID = 7032693018016136090L;
	
	private Integer id;
	
	private Integer attributeId;

	private String targetAttributeName;

	private String targetAttributeNameformat;

	private String targetAttributeFriendlyName;

	private String targetAttributeSchemaType;

	private String assemblyXpath;
	
	private Boolean targetAttributeRequired;

	public Integer getId() {
		return id;
	}
	
	public Integer getAttributeId() {
		return attributeId;
	}

	public String getTargetAttributeName() {
		return targetAttributeName;
	}

	public String getTargetAttributeNameformat() {
		return targetAttributeNameformat;
	}

	public String getTargetAttributeFriendlyName() {
		return targetAttributeFriendlyName;
	}

	public String getTargetAttributeSchemaType() {
		return targetAttributeSchemaType;
	}

	public String getAssemblyXpath() {
		return assemblyXpath;
	}
	
	/**
	 * Returns the boxed value as stored, so it is null when the builder never set it; unboxing
	 * that into a boolean would throw NullPointerException.
	 */
	public Boolean isTargetAttributeRequired() {
		return targetAttributeRequired;
	}
	
	public static final class Builder {
		
		/**
		 * The one instance every with-method writes into. Because build() hands it out without
		 * copying, with-calls made after build() still change the object already returned.
		 */
		private AttributeConversionTargetData attributeConversionTargetData;
		
		public Builder() {
			attributeConversionTargetData = new AttributeConversionTargetData();
		}
		
		/**
		 * Wraps oldObj itself rather than a copy, so each with-call changes the caller's object in
		 * place. A null oldObj makes every later with-call throw NullPointerException.
		 */
		public Builder(AttributeConversionTargetData oldObj) {
			attributeConversionTargetData = oldObj;
		}

		public Builder withId(Integer id) {
			attributeConversionTargetData.id = id;
			return this;
		}
		
		public Builder withAttributeId(Integer  attributeId) {
			attributeConversionTargetData.attributeId = attributeId;
			return this;
		}		
		
		public Builder withTargetAttributeName(String targetAttributeName) {
			attributeConversionTargetData.targetAttributeName = targetAttributeName;
			return this;
		}

		public Builder withTargetAttributeNameformat(String targetAttributeNameformat) {
			attributeConversionTargetData.targetAttributeNameformat = targetAttributeNameformat;
			return this;
		}
		
		public Builder withTargetAttributeFriendlyName(String targetAttributeFriendlyName) {
			attributeConversionTargetData.targetAttributeFriendlyName = targetAttributeFriendlyName;
			return this;
		}
		
		public Builder withTargetAttributeSchemaType(String targetAttributeSchemaType) {
			attributeConversionTargetData.targetAttributeSchemaType = targetAttributeSchemaType;
			return this;
		}
		
		public Builder withAssemblyXpath(String assemblyXpath) {
			attributeConversionTargetData.assemblyXpath = assemblyXpath;
			return this;
		}
		
		public Builder withTargetAttributeRequired(Boolean targetAttributeRequired) {
			attributeConversionTargetData.targetAttributeRequired = targetAttributeRequired;
			return this;
		}		
		
		/**
		 * Returns the same instance on every call, so two build() calls on one Builder give two
		 * references to one object.
		 */
		public AttributeConversionTargetData build() {
			return attributeConversionTargetData;
		}
	}
	
	@Override
	public String toString() {
		// Builds the text by reflection over the instance fields in JSON style, so a newly added
		// field appears without changing this method.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
	}
	
	
}
