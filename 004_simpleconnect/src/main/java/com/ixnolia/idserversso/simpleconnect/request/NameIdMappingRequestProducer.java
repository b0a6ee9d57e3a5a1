package com.ixnolia.idserversso.simpleconnect.request;

import com.ixnolia.idserversso.saml.ICertificateProvider;
import com.ixnolia.idserversso.saml.SamlNameIdMappingRequestHelper;
import com.ixnolia.idserversso.saml.data.NameIdMappingRequestData;
import com.ixnolia.idserversso.saml.data.SAMLMessageInterface;
import com.ixnolia.idserversso.saml.data.extension.ExtensionData;

import java.util.Date;

/**
 * Static entry point for name ID mapping requests. Every method only forwards to
 * SamlNameIdMappingRequestHelper, so encoding, signing and validation rules live there.
 */
public class NameIdMappingRequestProducer {

    /**
     * Creates the nameid mapping request as base64 string.
     * @param nameIdMappingRequestData object with the data for the request.
     * @param certProvider provider for certificates.
     * @return the base64 encoded string with requested data.
     */
    public static String createNameIDMappingRequestAsStringBase64(NameIdMappingRequestData nameIdMappingRequestData, ICertificateProvider certProvider) {
        return SamlNameIdMappingRequestHelper.createNameIDMappingRequestAsStringBase64(nameIdMappingRequestData, certProvider);
    }

    /**
     * Creates the nameid mapping request as string.
     * @param nameIdMappingRequestData object with the data for the request.
     * @param certProvider provider for certificates.
     * @return the string with requested data.
     */
    public static String createNameIDMappingRequestAsString(NameIdMappingRequestData nameIdMappingRequestData, ICertificateProvider certProvider) {
        return SamlNameIdMappingRequestHelper.createNameIDMappingRequestAsString(nameIdMappingRequestData, certProvider);
    }

    /**
     * Processes the nameid mapping request and returns the object with the nameid mapping request data.
     * @param requestBase64 base64 string of the nameid mapping request.
     * @param certProvider provider for certificates.
     * @return object with NameIdMappingRequestData data.
     */
    public static NameIdMappingRequestData processNameIdMappingRequestBase64(String requestBase64, ICertificateProvider certProvider) {
        // The helper's third argument is always false here, so callers of this method cannot
        // choose that option.
        return SamlNameIdMappingRequestHelper.processNameIdMappingRequestBase64(requestBase64, certProvider, false);
    }

    /**
     * Every with* call writes straight into one NameIdMappingRequestData created in the
     * constructor. There is no copy and no validation at this level, so unset fields stay at
     * whatever NameIdMappingRequestData starts with.
     */
    public static class Builder {

        private NameIdMappingRequestData nameIdMappingRequestData;

        // default values
        private static final SAMLMessageInterface DEFAULT_TARGET_INTERFACE = SAMLMessageInterface.MIXED;

        public Builder() {
            this.nameIdMappingRequestData = new NameIdMappingRequestData();
            // The target interface starts as MIXED, so a request built without withTargetInterface
            // still carries one. A later withTargetInterface call replaces it, whatever order the
            // other setters run in.
            setDefaultValues();
        }

        public Builder withId(String id) {
            this.nameIdMappingRequestData.setId(id);
            return this;
        }

        public Builder withIssuer(String issuer) {
            this.nameIdMappingRequestData.setIssuer(issuer);
            return this;
        }

        public Builder withIssueInstant(Date issueInstant) {
            this.nameIdMappingRequestData.setIssueInstant(issueInstant);
            return this;
        }

        public Builder withDestination(String destination) {
            this.nameIdMappingRequestData.setDestination(destination);
            return this;
        }

        public Builder withNameId(String nameId) {
            this.nameIdMappingRequestData.setNameId(nameId);
            return this;
        }

        public Builder withNameIdFormat(String nameIdFormat) {
            this.nameIdMappingRequestData.setNameIdFormat(nameIdFormat);
            return this;
        }

        public Builder withNameIdSpProvidedId(String nameIdSpProvidedId) {
            this.nameIdMappingRequestData.setNameIdSpProvidedId(nameIdSpProvidedId);
            return this;
        }

        public Builder withNameIdSpNameQualifier(String nameIdSpNameQualifier) {
            this.nameIdMappingRequestData.setNameIdSpNameQualifier(nameIdSpNameQualifier);
            return this;
        }

        /**
         * This takes a primitive boolean, so the builder can set the allow-create flag to true or
         * false but never back to unset.
         */
        public Builder withNameIdPolicyAllowCreate(boolean nameIdPolicyAllowCreate) {
            this.nameIdMappingRequestData.setNameIdPolicyAllowCreate(nameIdPolicyAllowCreate);
            return this;
        }

        public Builder withNameIdPolicyFormat(String nameIdPolicyFormat) {
            this.nameIdMappingRequestData.setNameIdPolicyFormat(nameIdPolicyFormat);
            return this;
        }

        public Builder withNameIdPolicySpNameQualifier(String nameIdPolicySpNameQualifier) {
            this.nameIdMappingRequestData.setNameIdPolicySpNameQualifier(nameIdPolicySpNameQualifier);
            return this;
        }

        public Builder withExtensionData(ExtensionData extensionData) {
            this.nameIdMappingRequestData.setExtensionData(extensionData);
            return this;
        }

        public Builder withTargetInterface(SAMLMessageInterface messageInterface) {
            this.nameIdMappingRequestData.setTargetInterface(messageInterface);
            return this;
        }

        /**
         * Builds the final NameIdMappingRequestData object with specified parameters.
         * @return a built NameIdMappingRequestData object.
         */
        public NameIdMappingRequestData build() {
            // This returns the builder's own instance, not a copy. Calling build twice gives the
            // same object, and with* calls made after build still change the object already
            // returned.
            return nameIdMappingRequestData;
        }

        /**
         * Sets default values.
         */
        private void setDefaultValues() {
            this.nameIdMappingRequestData.setTargetInterface(DEFAULT_TARGET_INTERFACE);
        }


    }

}
