package com.ixnolia.idserversso.simpleconnect.request;

import com.ixnolia.idserversso.saml.ICertificateProvider;
import com.ixnolia.idserversso.saml.SamlAttributeQueryHelper;
import com.ixnolia.idserversso.saml.SamlUtils;
import com.ixnolia.idserversso.saml.data.AttributeQueryRequestData;
import com.ixnolia.idserversso.saml.data.SAMLMessageInterface;
import com.ixnolia.idserversso.saml.data.extension.ExtensionData;

import java.util.Date;

/**
 * Builder class for {@link AttributeQueryRequestData}
 */
public class AttributeQueryRequestProducer {

    /**
     * Creates attribute query request as Base64 string
     * 
     * @param attributeQueryRequestData
     *            Request data
     * @param certProvider
     *            Certificates
     * @return Base64 string
     */
    public static String createAttributeQueryRequestAsStringBase64(
        AttributeQueryRequestData attributeQueryRequestData,
        ICertificateProvider certProvider) {

        // Builds the signed request text through the helper and Base64-encodes the result. Use
        // this variant when the transport expects Base64.
        return SamlUtils.encodeBase64(SamlAttributeQueryHelper.createAttributeQueryRequestAsString(
            attributeQueryRequestData,
            certProvider));
    }

    /**
     * Produces the same request as the Base64 variant, returned without encoding.
     */
    public static String createAttributeQueryRequestAsString(
        AttributeQueryRequestData attributeQueryRequestData,
        ICertificateProvider certProvider) {

        return SamlAttributeQueryHelper.createAttributeQueryRequestAsString(attributeQueryRequestData,
            certProvider);
    }

    /**
     * Process Request base64
     * 
     * @param requestBase64
     * @param certProvider
     * @return AttributeQueryRequestData
     */
    public static AttributeQueryRequestData processAttributeQueryRequestBase64(
        String requestBase64,
        ICertificateProvider certProvider) {

        // Always passes false as the third argument. Callers cannot choose another value through
        // this method.
        return SamlAttributeQueryHelper.processAttributeQueryRequestBase64(requestBase64,
            certProvider,
            false);
    }

    /**
     * Builder class for {@link AttributeQueryRequestData}
     */
    public static class Builder {

        /**
         * Object being built
         */
        private AttributeQueryRequestData attributeQueryRequestData;

        /**
         * Default interface
         */
        private static final SAMLMessageInterface DEFAULT_TARGET_INTERFACE = SAMLMessageInterface.MIXED;

        /**
         * Constructor. Prepare basic object for building.
         */
        public Builder() {

            // Defaults are applied before any with call, so every with method overrides them.
            attributeQueryRequestData = new AttributeQueryRequestData();
            setDefaultValues();
        }

        /**
         * Setter method
         * 
         * @param id
         *            ID
         * @return Builder object for chaining
         */
        public Builder withId(String id) {

            attributeQueryRequestData.setId(id);
            return this;
        }

        /**
         * Setter method
         * 
         * @param issuer
         *            Issuer
         * @return Builder object for chaining
         */
        public Builder withIssuer(String issuer) {

            attributeQueryRequestData.setIssuer(issuer);
            return this;
        }

        /**
         * Setter method
         * 
         * @param issueInstant
         *            Instant of creation
         * @return Builder object for chaining
         */
        public Builder withIssueInstant(Date issueInstant) {

            attributeQueryRequestData.setIssueInstant(issueInstant);
            return this;
        }

        /**
         * Setter method
         * 
         * @param destination
         *            Destination IDP server
         * @return Builder object for chaining
         */
        public Builder withDestination(String destination) {

            attributeQueryRequestData.setDestination(destination);
            return this;
        }

        /**
         * Setter method
         * 
         * @param nameId
         *            Name ID
         * @return Builder object for chaining
         */
        public Builder withNameId(String nameId) {

            attributeQueryRequestData.setNameId(nameId);
            return this;
        }

        /**
         * Setter method
         * 
         * @param nameIdFormat
         *            Name ID format
         * @return Builder object for chaining
         */
        public Builder withNameIdFormat(String nameIdFormat) {

            attributeQueryRequestData.setNameIdFormat(nameIdFormat);
            return this;
        }

        /**
         * Setter method
         * 
         * @param nameIdSpProvidedId
         *            Id provided by SP
         * @return Builder object for chaining
         */
        public Builder withNameIdSpProvidedId(String nameIdSpProvidedId) {

            attributeQueryRequestData.setNameIdSpProvidedId(nameIdSpProvidedId);
            return this;
        }

        /**
         * Setter method
         * 
         * @param nameIdSpNameQualifier
         *            Service provider name qualifier for a persistent name identifier
         * @return Builder object for chaining
         */
        public Builder withNameIdSpNameQualifier(String nameIdSpNameQualifier) {

            attributeQueryRequestData.setNameIdSpNameQualifier(nameIdSpNameQualifier);
            return this;
        }

        /**
         * Setter method
         * 
         * @param extensionData
         *            Extension data
         * @return Builder object for chaining
         */
        public Builder withExtensionData(ExtensionData extensionData) {

            attributeQueryRequestData.setExtensionData(extensionData);
            return this;
        }

        /**
         * Setter method
         * 
         * @param messageInterface
         *            Target interface
         * @return Builder object for chaining
         */
        public Builder withTargetInterface(SAMLMessageInterface messageInterface) {

            // Passing null replaces the MIXED default with null rather than restoring it.
            attributeQueryRequestData.setTargetInterface(messageInterface);
            return this;
        }

        /**
         * Returns built object
         * 
         * @return AttributeQueryRequestData built object
         */
        public AttributeQueryRequestData build() {

            // Returns the same instance on every call and validates nothing.
            return attributeQueryRequestData;
        }

        /**
         * Sets the default values for the attribute query request
         */
        private void setDefaultValues() {

            // The target interface is MIXED unless withTargetInterface is called.
            attributeQueryRequestData.setTargetInterface(DEFAULT_TARGET_INTERFACE);
        }
    }

}
