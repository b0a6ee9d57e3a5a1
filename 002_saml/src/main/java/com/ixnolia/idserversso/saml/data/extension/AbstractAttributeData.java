/*
 * Generic base for an attribute: a name, a name format, a friendly name, a required flag, a list
 * of values of type T and an optional type class. Subclasses fix T and supply a self-typed Builder
 * whose with-calls return the subclass builder, so chains keep their concrete type. Single-value
 * access works on the first list element. equals and hashCode use all six fields.
 */
package com.ixnolia.idserversso.saml.data.extension;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public abstract class AbstractAttributeData<T> implements Serializable {

    private static final long serialVersionUID = -4392184729950631988L;

    protected String name;
    protected String nameFormat;
    protected String friendlyName;
    protected Boolean required;

    protected List<T> valueList;
    protected Class<?> attributeTypeClass;

    /**
     * Leaves valueList null. Until a value or list is set, getValueList returns null, while
     * isEmpty still reports true.
     */
    protected AbstractAttributeData() {

    }

    protected AbstractAttributeData(String name, String nameFormat) {
        this.name = name;
        this.nameFormat = nameFormat;

        // Passing null installs a fresh empty list, so instances built this way never start with a
        // null list.
        setValueList(null);
    }

    protected AbstractAttributeData(String name, String nameFormat, String friendlyName) {
        this(name, nameFormat);

        this.friendlyName = friendlyName;
    }

    protected AbstractAttributeData(String name, String nameFormat, Boolean required) {
        this(name, nameFormat);

        this.required = required;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameFormat() {
        return nameFormat;
    }

    public void setNameFormat(String nameFormat) {
        this.nameFormat = nameFormat;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    /**
     * A null flag reads as false, while equals still compares the raw field, so null and FALSE
     * differ there.
     */
    public Boolean isRequired() {
        return required == null ? Boolean.FALSE : required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public Class<?> getAttributeTypeClass() {
        return attributeTypeClass;
    }

    public void setAttributeTypeClass(Class<?> attributeTypeClass) {
        this.attributeTypeClass = attributeTypeClass;
    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty(valueList);
    }

    public boolean isNotEmpty() {
        return CollectionUtils.isNotEmpty(valueList);
    }

    /**
     * Returns the first value, or null when the list is null or empty.
     */
    public T getValue() {
        return isNotEmpty() ? valueList.get(0) : null;
    }

    /**
     * Only slot 0 changes. For a list [a, b], setValue(c) gives [c, b], and an empty or null list
     * becomes [c].
     */
    public void setValue(T value) {
        if (valueList == null) {
            valueList = new ArrayList<T>(1);
        }

        if (valueList.size() > 0) {
            valueList.set(0, value);
        } else {
            valueList.add(value);
        }
    }

    public List<T> getValueList() {
        return valueList;
    }

    public void setValueList(List<T> valueList) {
        // A non-null list is kept by reference, not copied. Null becomes a new empty list.
        this.valueList = valueList != null ? valueList : new ArrayList<T>(1);
    }

    /**
     * A is the attribute type being filled and B is the concrete builder, returned from each
     * with-call so calls chain on the subclass type.
     */
    protected static abstract class Builder<A extends AbstractAttributeData, B extends Builder<A, B>> {

        private A attributeData;
        private B builder;

        public Builder() {
            // Both abstract methods are called from this superclass constructor, before any
            // subclass field initializers run. Implementations should only create and return
            // objects, as the subclasses do.
            attributeData = createAttributeData();
            builder = getBuilder();
        }

        /**
         * Wraps an existing object, so with-calls modify it in place.
         */
        public Builder(A oldObj) {
            attributeData = oldObj;
            builder = getBuilder();
        }

        public B withName(String name) {
            attributeData.name = name;
            return builder;
        }

        public B withNameFormat(String nameformat) {
            attributeData.nameFormat = nameformat;
            return builder;
        }

        public B withFriendlyName(String friendlyName) {
            attributeData.friendlyName = friendlyName;
            return builder;
        }

        public B withRequired(Boolean required) {
            attributeData.required = required;
            return builder;
        }

        /**
         * Appends rather than replaces, so repeated calls build up several values.
         */
        public <X> B withValue(X value) {
            if(attributeData.valueList == null)
                attributeData.valueList = new ArrayList<>(1);
            attributeData.valueList.add(value);
            return builder;
        }

        /**
         * Replaces the whole list, dropping any values added earlier. Null becomes an empty list.
         */
        public <X> B withValueList(List<X> valueList) {
            attributeData.valueList = valueList != null ? valueList : new ArrayList<>(1);
            return builder;
        }

        public B withAttributeTypeClass(Class<?> attributeTypeClass) {
            attributeData.attributeTypeClass = attributeTypeClass;
            return builder;
        }

        public A build() {
            return attributeData;
        }

        protected abstract A createAttributeData();

        protected abstract B getBuilder();

        protected A getAttributeData() {
            return attributeData;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == this)
            return true;

        if(obj instanceof AbstractAttributeData) {
            // The generic type is not checked at runtime, so value lists are compared element by
            // element whatever their element type.
            AbstractAttributeData<T> attributeData = (AbstractAttributeData)obj;
            if(Objects.equals(this.name, attributeData.name) &&
                    Objects.equals(this.nameFormat, attributeData.nameFormat) &&
                    Objects.equals(this.friendlyName, attributeData.friendlyName) &&
                    Objects.equals(this.required, attributeData.required) &&
                    Objects.equals(this.valueList, attributeData.valueList) &&
                    Objects.equals(this.attributeTypeClass, attributeData.attributeTypeClass))
                return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal objects hash alike.
        return Objects.hash(name, nameFormat, friendlyName, required, valueList, attributeTypeClass);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
    }

}
