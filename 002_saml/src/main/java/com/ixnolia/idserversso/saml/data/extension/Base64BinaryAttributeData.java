/*
 * Attribute whose values are held as strings. No encoding or decoding happens here, so callers
 * pass and get back the text as it is. It offers a public no-arg constructor, deprecated static
 * create methods and a nested Builder.
 */
package com.ixnolia.idserversso.saml.data.extension;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class Base64BinaryAttributeData extends AbstractAttributeData<String> {

    private static final long serialVersionUID = -435642655722123134L;

    /**
     * Used by the Builder; the value list stays null until values are added.
     */
    public Base64BinaryAttributeData() {

        super();
    }

    /**
     * Private; reached only through the create methods. The base constructor gives it an empty
     * value list.
     */
    private Base64BinaryAttributeData(String name, String nameFormat) {

        super(name, nameFormat);
    }

    @Deprecated
    public static Base64BinaryAttributeData create() {
        // Both name and format stay null, but the value list is empty rather than null.
        return create(null, null);
    }

    @Deprecated
    public static Base64BinaryAttributeData create(String name, String nameFormat) {
        return new Base64BinaryAttributeData(name, nameFormat);
    }

    @Deprecated
    public static Base64BinaryAttributeData create(String name, String nameFormat, String value) {
        Base64BinaryAttributeData attributeData = new Base64BinaryAttributeData(name, nameFormat);
        // The list starts empty, so the value is appended as the only element, stored as given.
        attributeData.setValue(value);
        return attributeData;
    }

    @Deprecated
    public static Base64BinaryAttributeData create(String name, String nameFormat, List<String> valueList) {
        Base64BinaryAttributeData attributeData = new Base64BinaryAttributeData(name, nameFormat);
        // A null list becomes an empty one; otherwise the given list is kept by reference.
        attributeData.setValueList(valueList);
        return attributeData;
    }

    /**
     * getBuilder returns this so inherited with-calls return Base64BinaryAttributeData.Builder.
     */
    public static class Builder extends AbstractAttributeData.Builder<Base64BinaryAttributeData, Base64BinaryAttributeData.Builder> {

        public Builder() {

            super();
        }

        public Builder(Base64BinaryAttributeData oldObj) {

            super(oldObj);
        }

        @Override
        protected Base64BinaryAttributeData createAttributeData() {

            return new Base64BinaryAttributeData();
        }

        @Override
        protected Base64BinaryAttributeData.Builder getBuilder() {

            return this;
        }
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
    }
}
