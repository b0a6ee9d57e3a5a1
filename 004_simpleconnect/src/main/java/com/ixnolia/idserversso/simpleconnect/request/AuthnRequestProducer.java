package com.ixnolia.idserversso.simpleconnect.request;

import com.ixnolia.idserversso.saml.ICertificateProvider;
import com.ixnolia.idserversso.saml.IdServerSamlException;
import com.ixnolia.idserversso.saml.SamlAuthnRequestHelper;
import com.ixnolia.idserversso.saml.SamlUtils;
import com.ixnolia.idserversso.saml.data.AuthnRequestData;
import com.ixnolia.idserversso.saml.data.SAMLMessageInterface;
import com.ixnolia.idserversso.saml.data.extension.ExtensionData;

import java.util.Date;
import java.util.List;

/**
 * Builder class for AuthnRequestData
 */
public class AuthnRequestProducer {

    /**
     * Creates authentication request as Base64 string
     * 
     * @param authnRequestData
     *            Server objects from which to create request
     * @param certProvider
     *            Certificates
     * @return Base64 string
     */
    public static String createAuthnRequestAsStringBase64(AuthnRequestData authnRequestData,
        ICertificateProvider certProvider) throws IdServerSamlException {

        // Same request as createAuthnRequestAsString, Base64-encoded. IdServerSamlException from
        // the helper propagates unchanged.
        return SamlUtils.encodeBase64(SamlAuthnRequestHelper.createAuthnRequestAsString(authnRequestData, certProvider));
    }

    /**
     * Returns the request text without Base64 encoding.
     */
    public static String createAuthnRequestAsString(AuthnRequestData authnRequestData,
        ICertificateProvider certProvider) throws IdServerSamlException {

        return SamlAuthnRequestHelper.createAuthnRequestAsString(authnRequestData, certProvider);
    }

    /**
     * Process Authn Request base64
     * 
     * @param requestBase64
     *            Data string
     * @param certProvider
     *            Certificates
     * @return AuthnRequestData
     */
    public static AuthnRequestData processAuthnRequestBase64(String requestBase64,
        ICertificateProvider certProvider) throws IdServerSamlException {

        // Always passes false as the third argument. Callers cannot choose another value through
        // this method.
        return SamlAuthnRequestHelper.processAuthnRequestBase64(requestBase64, certProvider, false);
    }

    /**
     * Class for building AuthnRequestData
     * 
     * @see AuthnRequestData
     */
    public static class Builder {

        /**
         * Object which is being built
         */
        private AuthnRequestData authnRequestData;

        /**
         * Default value for attribute 'nameIDPolicy'
         */
        private static final String DEFAULT_NAMEIDPOLICY_FORMAT = "urn:oasis:names:tc:SAML:2.0:nameid-format:persistent";
        /**
         * Default binding
         */
        private static final String DEFAULT_PROTOCOL_BINDING = "urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST";
        /**
         * Default interface
         */
        private static final SAMLMessageInterface DEFAULT_TARGET_INTERFACE = SAMLMessageInterface.MIXED;

        /**
         * Constructor, sets initial state for Authentication Request object
         */
        public Builder() {

            authnRequestData = new AuthnRequestData();
            // Defaults are in place before any with call, so a with call after construction
            // replaces a default.
            setDefaultValues();
        }

        /**
         * Setter method
         * 
         * @param id
         *            Request identifier
         * @return Builder object for chaining
         */
        public Builder withId(String id) {

            authnRequestData.setId(id);
            return this;
        }

        /**
         * Setter method
         * 
         * @param forceAuthn
         *            Force authentication, even if the IdP has a session with the user.
         * @return Builder object for chaining
         */
        public Builder withForcedAuthentication(Boolean forceAuthn) {

            // Takes a Boolean, so null can be stored. withSessionOneTimeUse and
            // withNameIdPolicyAllowCreate take a primitive boolean and never store null.
            authnRequestData.setForceAuthn(forceAuthn);
            return this;
        }

        /**
         * Setter method
         * 
         * @param oneTimeUse
         *            use the session for one time only
         * @return Builder object for chaining
         */
        public Builder withSessionOneTimeUse(boolean oneTimeUse) {

            authnRequestData.setOneTimeUse(oneTimeUse);
            return this;
        }

        /**
         * Setter method
         * 
         * @param isPassive
         *            Start user dialog or not
         * @return Builder object for chaining
         */
        public Builder withIsPassiveMode(Boolean isPassive) {

            authnRequestData.setIsPassive(isPassive);
            return this;
        }

        /**
         * Setter method
         * 
         * @param issuer
         *            Issuer id
         * @return Builder object for chaining
         */
        public Builder withIssuer(String issuer) {

            authnRequestData.setIssuer(issuer);
            return this;
        }

        /**
         * Setter method
         * 
         * @param issueInstant
         *            Instant of issuance
         * @return Builder object for chaining
         */
        public Builder withIssueInstant(Date issueInstant) {

            authnRequestData.setIssueInstant(issueInstant);
            return this;
        }

        /**
         * Setter method
         * 
         * @param destination
         *            Destination server
         * @return Builder object for chaining
         */
        public Builder withDestination(String destination) {

            authnRequestData.setDestination(destination);
            return this;
        }

        /**
         * Setter method
         * 
         * @param assertionConsumerServiceURL
         *            Consumer url
         * @return Builder object for chaining
         */
        public Builder withAssertionConsumerServiceURL(String assertionConsumerServiceURL) {

            authnRequestData.setAssertionConsumerServiceURL(assertionConsumerServiceURL);

            return this;
        }

        /**
         * Adds audience to existing collection
         * 
         * @param audience
         *            Audience
         * @return Builder object for chaining
         */
        public Builder withAudience(String audience) {

            // Requires getAudienceList to return a non-null, modifiable list. Duplicates are not
            // filtered here.
            authnRequestData.getAudienceList().add(audience);

            return this;
        }

        /**
         * Setter method for audience collection
         * 
         * @param audienceList
         *            Audience list
         * @return Builder object for chaining
         */
        public Builder withAudienceList(List<String> audienceList) {

            // When combining this with withAudience, call this first so the added audiences go
            // into the list set here.
            authnRequestData.setAudienceList(audienceList);
            return this;
        }

        /**
         * Setter method
         * 
         * @param nameIdPolicyFormat
         *            Name id policy format
         * @return Builder object for chaining
         */
        public Builder withNameIdPolicyFormat(String nameIdPolicyFormat) {

            // Replaces the persistent-format default. Passing null leaves the format null, not the
            // default.
            authnRequestData.setNameIdPolicyFormat(nameIdPolicyFormat);
            return this;
        }

        /**
         * Setter method
         * 
         * @param nameIdPolicySpNameQualifier
         *            ServiceProviderNameQualifier
         * @return Builder object for chaining
         */
        public Builder withNameIdPolicySpNameQualifier(String nameIdPolicySpNameQualifier) {

            authnRequestData.setNameIdPolicySpNameQualifier(nameIdPolicySpNameQualifier);

            return this;
        }

        /**
         * Setter method
         * 
         * @param protocolBinding
         *            ProtocolBinding
         * @return Builder object for chaining
         */
        public Builder withProtocolBinding(String protocolBinding) {

            // Replaces the HTTP-POST default. Passing null leaves the binding null.
            authnRequestData.setProtocolBinding(protocolBinding);

            return this;
        }

        /**
         * Setter method
         * 
         * @param providerName
         *            ProviderName
         * @return Builder object for chaining
         */
        public Builder withProviderName(String providerName) {

            authnRequestData.setProviderName(providerName);

            return this;
        }

        /**
         * Setter method
         * 
         * @param allowCreate
         *            AllowCreate
         * @return Builder object for chaining
         */
        public Builder withNameIdPolicyAllowCreate(boolean allowCreate) {

            authnRequestData.setAllowCreate(allowCreate);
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

            authnRequestData.setExtensionData(extensionData);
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

            authnRequestData.setTargetInterface(messageInterface);
            return this;
        }

        /**
         * Builds and returns object
         * 
         * @return AuthnRequestData built object
         */
        public AuthnRequestData build() {

            // Returns the same instance on every call. Later with calls still change the object
            // already returned.
            return authnRequestData;
        }

        /**
         * Sets the default values for authnRequest
         */
        private void setDefaultValues() {

            // These are the SAML 2.0 URNs for the persistent name identifier format and the
            // HTTP-POST binding, paired with the MIXED interface.
            authnRequestData.setNameIdPolicyFormat(DEFAULT_NAMEIDPOLICY_FORMAT);
            authnRequestData.setProtocolBinding(DEFAULT_PROTOCOL_BINDING);
            authnRequestData.setTargetInterface(DEFAULT_TARGET_INTERFACE);
        }

    }
}
