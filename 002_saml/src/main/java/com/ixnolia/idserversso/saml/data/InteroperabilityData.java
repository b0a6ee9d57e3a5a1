/*
 * Groups the interoperability settings for one message: lists of attribute append, attribute
 * conversion, issuer and unique ID masking entries, plus convertible attribute names, a message
 * interface, a recipient issuer and a conversion flag. Values arrive through constructors, setters
 * or the nested Builder, which assigns fields directly. Every list is stored by reference and
 * never copied, so later changes by the caller are visible here. Every field except the boolean
 * flag may be null.
 */
package com.ixnolia.idserversso.saml.data;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class InteroperabilityData implements Serializable {

    private static final long serialVersionUID = 5310230782775831798L;

    /**
     * The accessors drop the word List: getAttributeAppendData and setAttributeAppendData read and
     * write this list.
     */
    private List<AttributeAppendData> attributeAppendDataList;
    
    private List<AttributeConversionData> attributeConversionDataList;
    
    /**
     * Exposed through getMessageIssuerData and setMessageIssuerData rather than accessors named
     * after the field.
     */
    private List<SAMLMessageIssuer> issuerList;
    
    private List<UniqueIdMaskingData> uniqueIdMaskingDataList;
    
    private List<String> convertibleAttributeNames;
    
    private SAMLMessageInterface messageInterface;
    
    private String recipientIssuer;

    /**
     * False by default, and no constructor sets it. Only the setter or
     * Builder.withAttributeConversionRequired changes it.
     */
    private boolean attributeConversionRequired;

    public InteroperabilityData() {
        super();
    }

    /**
     * Sets only the append list; every other reference field stays null.
     */
    public InteroperabilityData(List<AttributeAppendData> attributeAppendDataList) {
        this.attributeAppendDataList = attributeAppendDataList;
    }
    
    /**
     * Leaves attributeAppendDataList and messageInterface null and the conversion flag false; they
     * must be set afterwards if needed.
     */
    public InteroperabilityData(List<AttributeConversionData> attributeConversionDataList,
            List<SAMLMessageIssuer> issuerList, List<UniqueIdMaskingData> uniqueIdMaskingDataList,
            List<String> convertibleAttributeNames, String recipientIssuer) {
        this.attributeConversionDataList = attributeConversionDataList;
        this.issuerList = issuerList;
        this.uniqueIdMaskingDataList = uniqueIdMaskingDataList;
        this.convertibleAttributeNames = convertibleAttributeNames;
        this.recipientIssuer = recipientIssuer;
    }

    public List<AttributeAppendData> getAttributeAppendData() {
        return attributeAppendDataList;
    }
    
    public void setAttributeAppendData(List<AttributeAppendData> attributeAppendDataList) {
        this.attributeAppendDataList = attributeAppendDataList;
    }

    public List<AttributeConversionData> getAttributeConversionData() {
        return attributeConversionDataList;
    }

    public void setAttributeConversionData(List<AttributeConversionData> attributeConversionDataList) {
        this.attributeConversionDataList = attributeConversionDataList;
    }

    public List<SAMLMessageIssuer> getMessageIssuerData() {
        return issuerList;
    }

    public void setMessageIssuerData(List<SAMLMessageIssuer> issuerList) {
        this.issuerList = issuerList;
    }
    
    public List<UniqueIdMaskingData> getUniqueIdMaskingData() {
        return uniqueIdMaskingDataList;
    }

    public void setUniqueIdMaskingData(List<UniqueIdMaskingData> uniqueIdMaskingDataList) {
        this.uniqueIdMaskingDataList = uniqueIdMaskingDataList;
    }

    public List<String> getConvertibleAttributeNames() {
        return convertibleAttributeNames;
    }

    public void setConvertibleAttributeNames(List<String> convertibleAttributeNames) {
        this.convertibleAttributeNames = convertibleAttributeNames;
    }

    public SAMLMessageInterface getSAMLMessageInterface() {
        return messageInterface;
    }
    
    public void setSAMLMessageInterface(SAMLMessageInterface messageInterface) {
        this.messageInterface = messageInterface;
    }

    public String getRecipientIssuer() {
        return recipientIssuer;
    }
    
    public void setRecipientIssuer(String recipientIssuer) {
        this.recipientIssuer = recipientIssuer;
    }
    
    public boolean isAttributeConversionRequired() {
        return attributeConversionRequired;
    }

    public void setAttributeConversionRequired(boolean attributeConversionRequired) {
        this.attributeConversionRequired = attributeConversionRequired;
    }

    public static class Builder {

        /**
         * The single instance every with-method assigns into. It is either created fresh or is the
         * object passed to the copy-less constructor below.
         */
        private InteroperabilityData interoperabilityData;

        public Builder() {
            this.interoperabilityData = new InteroperabilityData();
        }

        /**
         * Uses oldObj itself, so the with-calls change the caller's object in place. A null oldObj
         * makes every with-call throw NullPointerException.
         */
        public Builder(InteroperabilityData oldObj) {
            this.interoperabilityData = oldObj;
        }

        public Builder withAttributeAppendData(List<AttributeAppendData> attributeAppendDataList) {
            this.interoperabilityData.attributeAppendDataList = attributeAppendDataList;
            return this;
        }
        
        public Builder withAttributeConversionData(List<AttributeConversionData> attributeConversionDataList) {
            this.interoperabilityData.attributeConversionDataList = attributeConversionDataList;
            return this;
        }
        
        public Builder withMessageIssuerData(List<SAMLMessageIssuer> issuerList) {
            this.interoperabilityData.issuerList = issuerList;
            return this;
        }
        
        public Builder withUniqueIdMaskingData(List<UniqueIdMaskingData> uniqueIdMaskingDataList) {
            this.interoperabilityData.uniqueIdMaskingDataList = uniqueIdMaskingDataList;
            return this;
        }
        
        public Builder withConvertibleAttributeNames(List<String> convertibleAttributeNames) {
            this.interoperabilityData.convertibleAttributeNames = convertibleAttributeNames;
            return this;
        }
        
        public Builder withSAMLMessageInterface(SAMLMessageInterface messageInterface) {
            this.interoperabilityData.messageInterface = messageInterface;
            return this;
        }
        
        public Builder withRecipientIssuer(String recipientIssuer) {
            this.interoperabilityData.recipientIssuer = recipientIssuer;
            return this;
        }
        
        public Builder withAttributeConversionRequired(boolean attributesConversionRequired) {
            this.interoperabilityData.attributeConversionRequired = attributesConversionRequired;
            return this;
        }
        
        
        /**
         * Returns the same instance without copying, so further with-calls still change it.
         */
        public InteroperabilityData build() {
            return this.interoperabilityData;
        }

    }

    @Override
    public String toString() {
        // Uses reflection in JSON style, so every list is printed element by element with its own
        // toString.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
    }

}
