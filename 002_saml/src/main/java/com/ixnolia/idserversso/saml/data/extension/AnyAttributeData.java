/*
 * Attribute whose values are plain strings. Instances come from the public no-arg constructor, the
 * deprecated static create methods or the nested Builder.
 */
package com.ixnolia.idserversso.saml.data.extension;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class AnyAttributeData extends AbstractAttributeData<String> {

    private static final long serialVersionUID = 4594622386332377973L;

    /**
     * Used by the Builder; the value list stays null until values are added.
     */
    public AnyAttributeData() {

        super();
    }

    /**
     * Private; reached only through the create methods. The base constructor gives it an empty
     * value list.
     */
    private AnyAttributeData(String name, String nameFormat) {

        super(name, nameFormat);
    }

    @Deprecated
    public static AnyAttributeData create() {
        // Both name and format stay null, but the value list is empty rather than null.
        return create(null, null);
    }

    @Deprecated
    public static AnyAttributeData create(String name, String nameFormat) {
        return new AnyAttributeData(name, nameFormat);
    }

    @Deprecated
    public static AnyAttributeData create(String name, String nameFormat, String value) {
        AnyAttributeData attributeData = new AnyAttributeData(name, nameFormat);
        // The list starts empty, so the value is appended as the only element.
        attributeData.setValue(value);
        return attributeData;
    }

    @Deprecated
    public static AnyAttributeData create(String name, String nameFormat, List<String> valueList) {
        AnyAttributeData attributeData = new AnyAttributeData(name, nameFormat);
        // A null list becomes an empty one.
        attributeData.setValueList(valueList);
        return attributeData;
    }

    /**
     * getBuilder returns this so inherited with-calls return AnyAttributeData.Builder.
     */
    public static class Builder extends AbstractAttributeData.Builder<AnyAttributeData, AnyAttributeData.Builder> {

        public Builder() {

            super();
        }

        public Builder(AnyAttributeData oldObj) {

            super(oldObj);
        }

        @Override
        protected AnyAttributeData createAttributeData() {

            return new AnyAttributeData();
        }

        @Override
        protected AnyAttributeData.Builder getBuilder() {

            return this;
        }
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
    }
}
