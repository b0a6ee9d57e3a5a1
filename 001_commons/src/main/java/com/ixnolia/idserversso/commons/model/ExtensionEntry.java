package com.ixnolia.idserversso.commons.model;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Modelo de una extension personalizada del atributo.
 */
public class ExtensionEntry implements Serializable, Comparable<ExtensionEntry> {

	private static final long serialVersionUID = 5767673079524036593L;

	/**
	 * Nombre de la extension.
	 */
    private String name;
    
    /**
     * Formato del nombre de la extension.
     */
    private String nameFormat;
    
    /**
     * Valore(s) de la extension.
     */
    private List<String> values;
    
    /**
     * Tipo del atributo de la extension.
     */
    private String attributeSchemaType = "string";

    /**
     * Required Attribute
     */
    private boolean required;

    /**
     * Retorna el nombre del valor de la extension.
     *
     * @return Nombre del la extension.
     */
    public String getName() {
        return name;
    }

    /**
     * Retorna el nombre del valor del formato de la extension.
     *
     * @return Formato del nombre de la extension.
     */
    public String getNameFormat() {
        return nameFormat;
    }

    /**
     * Retorna el valor de la extension.
     *
     * @return Valor de la extension.
     */
    public String getValue() {
        // Only the first value is returned; the result is null when values is null or empty.
        return CollectionUtils.isNotEmpty(values) ? values.get(0) : null;
    }

    /**
     * Asigna un valor a la extension, reemplazando los valores existentes.
     *
     * @param value1 Valor de la extension.
     */
    public void setValue(String value1) {
        // The existing list is cleared in place, so a list passed through setValues or withValues
        // is emptied for its holder too.
        if (values != null )
            values.clear();
        else
            values = new ArrayList<String>();

        // A null value is stored as an element, making getValue() null while values is non-empty.
        values.add(value1);
    }

    /**
     * Retorna los valores asociados a la extension.
     *
     * @return Valores de la extension.
     */
    public List<String> getValues(){
        // The live list is returned, not a copy, and it may be null.
        return values;
    }

    /**
     * Asigna valores a la extension.
     *
     * @param values Valores de la extension.
     */
    public void setValues(List<String> values){
        // The list is stored by reference; later changes by the caller are seen here.
        this.values = values;
    }

    /**
     * Asigna el nombre a la extension.
     *
     * @param name1 Nombre de la extension.
     */
    public void setName(String name1) {
        this.name = name1;
    }

    /**
     * Asigna el nombre formato de la extension.
     *
     * @param nameFormat1 Nombre formato de la extension.
     */
    public void setNameFormat(String nameFormat1) {
        this.nameFormat = nameFormat1;
    }

    /**
     * Retorna el Tipo del atributo de la extension.
     *
     * @return el Tipo del atributo de la extension.
     */
	public String getAttributeSchemaType() {
		return attributeSchemaType;
	}

    /**
     * Asigna el el Tipo del atributo de la extension.
     *
     * @param attributeSchemaType El Tipo del atributo de la extension.
     */
    public void setAttributeSchemaType(String attributeSchemaType) {
		this.attributeSchemaType = attributeSchemaType;
	}
	
	/**
     * Indica si el atributo es requerido.
     */
    public boolean isRequired() {
        return required;
    }

    /**
     * The JSON property "isRequired" maps to this setter.
     */
    @JsonSetter("isRequired")
    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Compara las extensiones por su nombre.
     * @param param ExtensionEntry
     * @return int
     */
    @Override
    public int compareTo(ExtensionEntry param) {
        // Entries are ordered by name; a null name on either side throws NullPointerException.
        // Sorted sets keep only one entry per name.
        return this.name.compareTo(param.name);
    }

    /**
     * Compone objetos tipo ExtensionEntry tomando como
     * base un objeto ya sea vacio o con valores.
     */
    public static class Builder {
        private final ExtensionEntry ee;
        public Builder() {
            this.ee = new ExtensionEntry();
        }

        /**
         * The builder changes the given entry in place; build() returns that same object, not a
         * copy.
         */
        public Builder(ExtensionEntry ee) {
            this.ee = ee;
        }

        public Builder withName(String name) {
            this.ee.name = name;
            return this;
        }

        public Builder withNameFormat(String nameFormat) {
            this.ee.nameFormat = nameFormat;
            return this;
        }

        public Builder withValues(List<String> values) {
            this.ee.values = values;
            return this;
        }

        public Builder withValue(String value) {
            // This always replaces values with a new single-element list, unlike setValue, which
            // clears the list in place.
            this.ee.values = new ArrayList<>();
            this.ee.values.add(value);
            return this;
        }

        public Builder withAttributeSchemaType(String attributeSchemaType) {
            this.ee.attributeSchemaType = attributeSchemaType;
            return this;
        }

        public Builder withRequired(boolean required) {
            this.ee.required = required;
            return this;
        }

        public ExtensionEntry build() {
            // The same instance is returned on every call, so later with-calls change entries
            // already built.
            return this.ee;
        }
    }

    @Override
    public String toString() {
        // Output is built by reflection, so every field, including values, appears in the
        // JSON-style text.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
    }
}
