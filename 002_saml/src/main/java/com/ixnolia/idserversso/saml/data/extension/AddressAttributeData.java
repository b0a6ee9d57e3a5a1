/*
 * Attribute whose values are AddressData objects. It adds only a concrete Builder over the base
 * builder, and the implicit no-arg constructor leaves the value list null until a value is added.
 */
package com.ixnolia.idserversso.saml.data.extension;

import com.ixnolia.idserversso.saml.data.AddressData;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class AddressAttributeData extends AbstractAttributeData<AddressData> {

    private static final long serialVersionUID = 926859477038329671L;

    /**
     * Supplies a new AddressAttributeData as the target and itself as the chained builder.
     */
    public static class Builder extends AbstractAttributeData.Builder<AddressAttributeData, AddressAttributeData.Builder> {

        public Builder() {

            super();
        }

        public Builder(AddressAttributeData oldObj) {

            super(oldObj);
        }

        @Override
        protected AddressAttributeData createAttributeData() {

            return new AddressAttributeData();
        }

        @Override
        protected AddressAttributeData.Builder getBuilder() {

            return this;
        }
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
    }
}
