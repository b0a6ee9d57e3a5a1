package com.ixnolia.idserversso.simpleconnect.response;

import com.ixnolia.idserversso.saml.ICertificateProvider;
import com.ixnolia.idserversso.saml.SamlResponseHelper;
import com.ixnolia.idserversso.saml.data.AssertionData;
import com.ixnolia.idserversso.saml.data.EidasNodeTypeEnum;
import com.ixnolia.idserversso.saml.data.IStatusData;
import com.ixnolia.idserversso.saml.data.ResponseData;
import com.ixnolia.idserversso.saml.data.SAMLMessageInterface;
import com.ixnolia.idserversso.saml.data.extension.ExtensionData;
import com.ixnolia.idserversso.saml.data.statusdetail.StatusDetail;

import java.util.Date;

/**
 * Static entry point for SAML responses. Parsing and creation both forward to SamlResponseHelper,
 * and the nested Builder assembles the ResponseData that createResponseAsStringBase64 takes.
 */
public class ResponseProducer {


    /**
     * Processes a SAML response and translates it to ResponseData object.
     *
     * @param responseBase64 - base64 encoded string of the SAML response.
     * @param certProvider Provider for SAML cryptographic operations
     * @return Response data object.
     */
    public static ResponseData processResponseBase64(String responseBase64, ICertificateProvider certProvider) {
        // This passes no decryption flag, so the helper's two-argument form decides how encrypted
        // attributes are handled.
        return SamlResponseHelper.processResponseBase64(responseBase64, certProvider);
    }

    /**
     * Processes a SAML response and translates it to ResponseData object.
     *
     * @param responseBase64 - base64 encoded string of the SAML response.
     * @param certProvider Provider for SAML cryptographic operations
     * @param decryptEncryptedAttributes whether encrypted attributes are to be decrypted.
     *
     * @return Response data object.
     */
    public static ResponseData processResponseBase64(String responseBase64, ICertificateProvider certProvider,
                                                    boolean decryptEncryptedAttributes) {
        // The flag goes through unchanged, so the three-argument helper alone decides what true or
        // false does.
        return SamlResponseHelper.processResponseBase64(responseBase64, certProvider,
                decryptEncryptedAttributes);
    }

    /**
     * Creates the response as base64 string.
     * @param responseData object with the data for the response.
     * @param certProvider Provider for SAML cryptographic operations
     * @return the base64 encoded string with requested data.
     */
    public static String createResponseAsStringBase64(ResponseData responseData, ICertificateProvider certProvider) {
        return SamlResponseHelper.createResponseAsStringBase64(responseData, certProvider);
    }

    /**
     * Every with* call writes straight into one ResponseData created in the constructor, with no
     * copy and no checks here.
     */
    public static class Builder {

        private ResponseData responseData;

        private static final SAMLMessageInterface DEFAULT_TARGET_INTERFACE = SAMLMessageInterface.MIXED;

        public Builder() {
            this.responseData = new ResponseData();
            // The target interface starts as MIXED. A later withTargetInterface call replaces it.
            setDefaultValues();
        }

        public Builder withId(String id) {
            this.responseData.setId(id);
            return this;
        }

        public Builder withInResponseTo(String inResponseTo) {
            this.responseData.setInResponseTo(inResponseTo);
            return this;
        }

        /**
         * Status can be given as separate code, message and sub-code, as a StatusDetail, or as
         * IStatusData. Each setter fills only its own field, and nothing here reconciles
         * conflicting values.
         */
        public Builder withStatusCode(String statusCode) {
            this.responseData.setStatusCode(statusCode);
            return this;
        }

        public Builder withStatusMessage(String statusMessage) {
            this.responseData.setStatusMessage(statusMessage);
            return this;
        }

        public Builder withSubStatusCode(String subStatusCode) {
            this.responseData.setSubStatusCode(subStatusCode);
            return this;
        }

        public Builder withStatusDetail(StatusDetail statusDetail) {
            this.responseData.setStatusDetail(statusDetail);
            return this;
        }

        public Builder withStatusData(IStatusData statusData) {
            this.responseData.setStatusData(statusData);
            return this;
        }

        public Builder withIssuer(String issuer) {
            this.responseData.setIssuer(issuer);
            return this;
        }

        public Builder withIssueInstant(Date issueInstant) {
            this.responseData.setIssueInstant(issueInstant);
            return this;
        }

        public Builder withDestination(String destination) {
            this.responseData.setDestination(destination);
            return this;
        }

        public Builder withAssertion(AssertionData assertion) {
            this.responseData.setAssertion(assertion);
            return this;
        }

        public Builder withExtensionData(ExtensionData extensionData) {
            this.responseData.setExtensionData(extensionData);
            return this;
        }

        public Builder withOriginNode(EidasNodeTypeEnum originNode) {
            this.responseData.setOriginNode(originNode);
            return this;
        }

        public Builder withDestinationNode(EidasNodeTypeEnum destinationNode) {
            this.responseData.setDestinationNode(destinationNode);
            return this;
        }

        public Builder withTargetInterface(SAMLMessageInterface targetInterface) {
            this.responseData.setTargetInterface(targetInterface);
            return this;
        }

        public ResponseData build() {
            // This returns the builder's own instance, not a copy. Later with* calls still change
            // the object already returned.
            return responseData;
        }

        private void setDefaultValues() {
            this.responseData.setTargetInterface(DEFAULT_TARGET_INTERFACE);
        }

    }
}
