package com.ixnolia.idserversso.simpleconnect.request;

import com.ixnolia.idserversso.saml.ICertificateProvider;
import com.ixnolia.idserversso.saml.SamlLogoutRequestHelper;
import com.ixnolia.idserversso.saml.SamlUtils;
import com.ixnolia.idserversso.saml.data.LogoutRequestData;

import java.util.Date;

/**
 * Builder and modifier class for {@link LogoutRequestData}
 */
public class LogoutRequestProducer {

    /**
     * Creates logout request string from LogoutRequestData object returned as Base64 string
     * 
     * @param requestData
     *            Request data
     * @param certProvider
     *            Provides certificates
     * @return Base64 string
     */
    public static String createLogoutRequestAsStringBase64(LogoutRequestData requestData,
        ICertificateProvider certProvider) {

        // Builds the request text through the helper, then Base64-encodes it.
        return SamlUtils.encodeBase64(SamlLogoutRequestHelper.createLogoutRequestAsString(requestData, certProvider));
    }

    public static String createLogoutRequestAsString(LogoutRequestData requestData,
        ICertificateProvider certProvider) {

        // Returns the request text without Base64 encoding.
        return SamlLogoutRequestHelper.createLogoutRequestAsString(requestData, certProvider);
    }

    /**
     * Process Request base64
     * 
     * @param requestBase64
     *            Data string
     * @param certProvider
     *            Certificates
     * @return LogoutRequestData
     */
    public static LogoutRequestData processLogoutRequestBase64(String requestBase64,
        ICertificateProvider certProvider) {

        // Base64 decoding happens here through decodeWhiteSpaceBase64, and the helper receives the
        // decoded text. The authn and attribute-query variants instead pass the Base64 string to
        // their helpers.
        return SamlLogoutRequestHelper.processLogoutRequest(SamlUtils.decodeWhiteSpaceBase64(requestBase64),
            certProvider);
    }

    /**
     * Class for constructing and modifying logout requests
     * 
     * @see LogoutRequestData
     */
    public static class Builder {

        /**
         * Object being constructed
         */
        private LogoutRequestData logoutRequestData;

        /**
         * Constructor, sets initial state for Logout Request object
         */
        public Builder() {

            // No defaults are set, unlike the authn and attribute-query builders. Every field
            // keeps LogoutRequestData's initial value until a with method sets it.
            logoutRequestData = new LogoutRequestData();
        }

        /**
         * Setter method
         * 
         * @param id
         *            Request id
         * @return Builder, for further chaining
         */
        public Builder withId(String id) {

            logoutRequestData.setId(id);
            return this;
        }

        /**
         * Setter method
         * 
         * @param issuer
         *            Issuer (consumer id)
         * @return Builder, for further chaining
         */
        public Builder withIssuer(String issuer) {

            logoutRequestData.setIssuer(issuer);
            return this;
        }

        /**
         * Setter method
         * 
         * @param issueInstant
         *            Instant of issuance (created)
         * @return Builder, for further chaining
         */
        public Builder withIssueInstant(Date issueInstant) {

            logoutRequestData.setIssueInstant(issueInstant);
            return this;
        }

        /**
         * Setter method
         * 
         * @param destination
         *            Destination server
         * @return Builder, for further chaining
         */
        public Builder withDestination(String destination) {

            logoutRequestData.setDestination(destination);
            return this;
        }

        /**
         * Setter method
         * 
         * @param nameId
         *            Name ID
         * @return Builder, for further chaining
         */
        public Builder withNameId(String nameId) {

            logoutRequestData.setNameId(nameId);
            return this;
        }

        /**
         * Setter method
         * 
         * @param nameIdSpProvidedId
         *            Sp given ID
         * @return Builder, for further chaining
         */
        public Builder withNameIdSpProvidedId(String nameIdSpProvidedId) {

            // Stores the value through setSpProvidedId.
            logoutRequestData.setSpProvidedId(nameIdSpProvidedId);
            return this;
        }

        /**
         * Setter method
         * 
         * @param nameIdFormat
         *            NameIdFormat
         * @return Builder, for further chaining
         */
        public Builder withNameIdFormat(String nameIdFormat) {

            logoutRequestData.setNameIdFormat(nameIdFormat);
            return this;
        }

        /**
         * Setter method
         * 
         * @param sessionIndex
         *            SessionIndex
         * @return Builder, for further chaining
         */
        public Builder withSessionIndex(String sessionIndex) {

            logoutRequestData.setSessionIndex(sessionIndex);
            return this;
        }

        /**
         * Builds and returns object
         * 
         * @return LogoutRequestData built object
         */
        public LogoutRequestData build() {

            // Returns the same instance on every call and validates nothing.
            return logoutRequestData;
        }
    }

}
