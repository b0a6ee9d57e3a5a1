package com.ixnolia.idserversso.simpleconnect.assertion;

import com.ixnolia.idserversso.saml.ICertificateProvider;
import com.ixnolia.idserversso.saml.SamlAssertionHelper;
import com.ixnolia.idserversso.saml.data.AssertionData;
import com.ixnolia.idserversso.saml.data.EidasNodeTypeEnum;
import com.ixnolia.idserversso.saml.data.extension.ExtensionData;

import java.util.Date;

import org.opensaml.saml2.core.Assertion;

/**
 * Builder class for {@link AssertionData}
 */
public class AssertionProducer {

    /**
     * Process SAML assertion and return data
     * 
     * @param assertion
     *            SAML assertion
     * @param certProvider
     *            Provides certificates
     * @return AssertionData Returns assertion data
     */
    public static AssertionData processAssertion(Assertion assertion, ICertificateProvider certProvider) {

        // All processing, including any use of the certificate provider, is done by
        // SamlAssertionHelper. This method only forwards its two arguments.
        return SamlAssertionHelper.processAssertion(assertion, certProvider);
    }

    /**
     * Class for building AssertionData
     * 
     * @see AssertionData
     */
    public static class Builder {

        /**
         * AssertionData to build
         */
        private AssertionData assertionData = new AssertionData();

        /**
         * Sets id,<br/>
         * 
         * @param id
         *            Id
         * @return Builder for chaining
         */
        public Builder withId(String id) {

            // Every setter writes straight into the single AssertionData created with the builder.
            // Calling a setter twice keeps only the last value.
            assertionData.setId(id);
            return this;
        }

        /**
         * Sets issuer
         * 
         * @param issuer
         *            Issuer
         * @return Builder for chaining
         */
        public Builder withIssuer(String issuer) {

            assertionData.setIssuer(issuer);
            return this;
        }

        /**
         * Sets issueInstant
         * 
         * @param issueInstant
         *            Issuance Instant
         * @return Builder for chaining
         */
        public Builder withIssueInstant(Date issueInstant) {

            assertionData.setIssueInstant(issueInstant);
            return this;
        }

        /**
         * Sets notBefore
         * 
         * @param notBefore
         *            Earliest instance for a valid assertion
         * @return Builder for chaining
         */
        public Builder withNotBefore(Date notBefore) {

            // No check is made here that notBefore comes before notOnOrAfter. Both dates are
            // stored exactly as given, and so is null.
            assertionData.setNotBefore(notBefore);
            return this;
        }
        /**
         * Sets notOnOrAfter
         * 
         * @param notOnOrAfter
         *            Last instance for a valid assertion
         * @return Builder for chaining
         */
        public Builder withNotOnOrAfter(Date notOnOrAfter) {

            assertionData.setNotOnOrAfter(notOnOrAfter);
            return this;
        }

        /**
         * Sets audience
         * 
         * @param audience
         *            Audience for which this assertion is valid
         * @return Builder for chaining
         */
        public Builder withAudience(String audience) {

            assertionData.setAudience(audience);
            return this;
        }

        /**
         * Sets nameId
         * 
         * @param nameId
         *            Name identifier
         * @return Builder for chaining
         */
        public Builder withNameId(String nameId) {

            assertionData.setNameId(nameId);
            return this;
        }

        /**
         * Sets nameIdFormat
         * 
         * @param nameIdFormat
         *            The format of the name identifier
         * @return Builder for chaining
         */
        public Builder withNameIdFormat(String nameIdFormat) {

            assertionData.setNameIdFormat(nameIdFormat);
            return this;
        }

        /**
         * Sets nameIdSpNameQualifier
         * 
         * @param nameIdSpNameQualifier
         *            Service provider name qualifier for a persistent name identifier
         * @return Builder for chaining
         */
        public Builder withNameIdSpNameQualifier(String nameIdSpNameQualifier) {

            assertionData.setNameIdSPNameQualifier(nameIdSpNameQualifier);
            return this;
        }

        /**
         * Sets recipient
         * 
         * @param recipient
         *            Consumer url
         * @return Builder for chaining
         */
        public Builder withRecipient(String recipient) {

            assertionData.setRecipient(recipient);
            return this;
        }

        /**
         * Sets extensionData
         * 
         * @param extensionData
         *            Extension data
         * @return Builder for chaining
         */
        public Builder withExtensionData(ExtensionData extensionData) {

            // No relation to the audience or recipient fields is checked. The extension data is
            // handed to the setter as given.
            assertionData.setExtensionData(extensionData);
            return this;
        }

        /**
         * Sets originNode
         * 
         * @param originNode
         *            EIDAS node type
         * @return Builder for chaining
         */
        public Builder withOriginNode(EidasNodeTypeEnum originNode) {

            assertionData.setOriginNode(originNode);
            return this;
        }

        /**
         * Sets authnContextClassRef
         * 
         * @param authnContextClassRef
         *            Authentication context class reference
         * @return Builder for chaining
         */
        public Builder withAuthnContextClassRef(String authnContextClassRef) {

            assertionData.setAuthnContextClassRef(authnContextClassRef);
            return this;
        }

        /**
         * Returns built object
         * 
         * @return AssertionData
         */
        public AssertionData build() {

            // Returns the same instance on every call and validates nothing. Setters called after
            // build still change the object already returned. Fields never set keep whatever
            // AssertionData starts with.
            return assertionData;
        }

    }
}
