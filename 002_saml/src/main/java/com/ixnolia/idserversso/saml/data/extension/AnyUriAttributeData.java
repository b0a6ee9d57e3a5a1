/*
 * Attribute whose values are java.net.URI objects, with the same construction routes as the
 * string-valued attributes: a public no-arg constructor, deprecated static create methods and a
 * nested Builder.
 */
package com.ixnolia.idserversso.saml.data.extension;

import java.net.URI;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class AnyUriAttributeData extends AbstractAttributeData<URI> {

    private static final long serialVersionUID = 4594622386332377973L;

    /**
     * Used by the Builder; the value list stays null until values are added.
     */
    public AnyUriAttributeData() {

        super();
    }

    /**
     * Private; reached only through the create methods. The base constructor gives it an empty
     * value list.
     */
    private AnyUriAttributeData(String name, String nameFormat) {

        super(name, nameFormat);
    }

    @Deprecated
    public static AnyUriAttributeData create() {
        // Both name and format stay null, but the value list is empty rather than null.
        return create(null, null);
    }

    @Deprecated
    public static AnyUriAttributeData create(String name, String nameFormat) {
        return new AnyUriAttributeData(name, nameFormat);
    }

    @Deprecated
    public static AnyUriAttributeData create(String name, String nameFormat, URI value) {
        AnyUriAttributeData attributeData = new AnyUriAttributeData(name, nameFormat);
        // The list starts empty, so the URI is appended as the only element.
        attributeData.setValue(value);
        return attributeData;
    }

    @Deprecated
    public static AnyUriAttributeData create(String name, String nameFormat, List<URI> valueList) {
        AnyUriAttributeData attributeData = new AnyUriAttributeData(name, nameFormat);
        // A null list becomes an empty one; otherwise the given list is kept by reference.
        attributeData.setValueList(valueList);
        return attributeData;
    }

    /**
     * getBuilder returns this so inherited with-calls return AnyUriAttributeData.Builder.
     */
    public static class Builder extends AbstractAttributeData.Builder<AnyUriAttributeData, AnyUriAttributeData.Builder> {

        public Builder() {

            super();
        }

        public Builder(AnyUriAttributeData oldObj) {

            super(oldObj);
        }

        @Override
        protected AnyUriAttributeData createAttributeData() {

            return new AnyUriAttributeData();
        }

        @Override
        protected AnyUriAttributeData.Builder getBuilder() {

            return this;
        }
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
    }
}
