package com.ixnolia.idserversso.simpleconnect.extension;

import com.ixnolia.idserversso.saml.data.extension.AbstractAttributeData;
import com.ixnolia.idserversso.saml.data.extension.ExtensionData;
import com.ixnolia.idserversso.saml.eidas.model.SPTypeEnumeration;

import java.util.List;
import java.util.Locale;

/**
 * Builder class for {@link ExtensionData}
 */
public class ExtensionDataProducer {

    /**
     * Class for setting ExtensionData
     * 
     * @see ExtensionData
     */
    public static class Builder {

        /**
         * ExtensionData under build
         */
        private ExtensionData extensionData;

        /**
         * Default constructor
         */
        public Builder() {

            this.extensionData = new ExtensionData();
        }

        /**
         * Sets the existing ExtensionData as base object (for example from an older configuration)
         * 
         * @param oldObj
         *            Existing object
         */
        public Builder(ExtensionData oldObj) {

            // The given object is modified in place by every with method and is returned by build.
            this.extensionData = oldObj;
        }

        /**
         * Sets attributeDataList collection.
         * 
         * @param attributeDataList
         *            List of attribute datas
         * @return Builder, for chaining
         */
        public Builder withAttributeDataList(List<AbstractAttributeData<?>> attributeDataList) {

            // Later withAttributeData calls add through getAttributeDatas, so they may add into
            // the list passed here. Set the list first when combining the two.
            extensionData.setAttributeDatas(attributeDataList);
            return this;
        }

        /**
         * Adds attributeData to the existing collection
         * 
         * @param attributeData
         *            Attribute data
         * @return Builder, for chaining
         */
        public Builder withAttributeData(AbstractAttributeData<?> attributeData) {

            // Requires getAttributeDatas to return a non-null, modifiable list. No duplicate check
            // is made, so adding the same data twice keeps both.
            extensionData.getAttributeDatas().add(attributeData);
            return this;
        }

        /**
         * Sets requestedAttributeDataList collection.
         * 
         * @param requestedAttributeDataList
         *            List of requested attribute datas
         * @return Builder, for chaining
         */
        public Builder withRequestedAttributeDataList(List<AbstractAttributeData<?>> requestedAttributeDataList) {

            extensionData.setRequestedAttributeDatas(requestedAttributeDataList);
            return this;
        }

        /**
         * Adds requestedAttributeData to the existing collection
         * 
         * @param requestedAttributeData
         *            Requested attribute data
         * @return Builder, for chaining
         */
        public Builder withRequestedAttributeData(AbstractAttributeData<?> requestedAttributeData) {

            extensionData.getRequestedAttributeDatas().add(requestedAttributeData);

            return this;
        }

        /**
         * Sets secureAttributeDataList collection.
         * 
         * @param secureAttributeDataList
         *            List of secure attribute datas
         * @return Builder, for chaining
         */
        public Builder withSecureAttributeDataList(List<AbstractAttributeData<?>> secureAttributeDataList) {

            extensionData.setSecureAttributeDatas(secureAttributeDataList);
            return this;
        }

        /**
         * Adds secureAttributeData to the existing collection
         * 
         * @param secureAttributeData
         *            Secure attribute data
         * @return Builder, for chaining
         */
        public Builder withSecureAttributeData(AbstractAttributeData<?> secureAttributeData) {

            // Same rule as the other add methods: the collection must already exist and accept
            // additions.
            extensionData.getSecureAttributeDatas().add(secureAttributeData);
            return this;
        }

        /**
         * Sets SPTypeEnumeration
         * 
         * @param spType
         *            SPTypeEnumeration
         * @return Builder, for chaining
         */
        public Builder withSpType(SPTypeEnumeration spType) {

            extensionData.setSpType(spType);
            return this;
        }

        /**
         * Sets SPTypeEnumeration
         * 
         * @param spType
         *            String representation of the SPTypeEnumeration
         * @return Builder, for chaining
         */
        public Builder withSpType(String spType) {

            // Lower-cases with Locale.ROOT, so "PUBLIC" becomes "public" whatever the default
            // locale is. A null argument throws NullPointerException
            // before anything is set.
            extensionData.setSpType(new SPTypeEnumeration(spType.toLowerCase(Locale.ROOT)));
            return this;
        }

        /**
         * Sets recipientIssuer
         * 
         * @param recipientIssuer
         *            Recipient issuer
         * @return Builder, for chaining
         */
        public Builder withRecipientIssuer(String recipientIssuer) {

            extensionData.setRecipientIssuer(recipientIssuer);
            return this;
        }

        /**
         * Returns built object
         * 
         * @return Completed object
         */
        public ExtensionData build() {

            // Returns the same instance each time, so later with calls keep changing it.
            return extensionData;
        }

    }
}
