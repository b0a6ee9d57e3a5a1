package com.ixnolia.idserversso.saml.parser.metadata;

import java.security.cert.X509Certificate;

import org.apache.xml.security.signature.XMLSignature;
import org.opensaml.common.SignableSAMLObject;
import org.opensaml.saml2.metadata.provider.FilterException;
import org.opensaml.saml2.metadata.provider.SignatureValidationFilter;
import org.opensaml.security.SAMLSignatureProfileValidator;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.security.SecurityHelper;
import org.opensaml.xml.security.credential.StaticCredentialResolver;
import org.opensaml.xml.security.x509.BasicX509Credential;
import org.opensaml.xml.signature.SignatureTrustEngine;
import org.opensaml.xml.signature.impl.ExplicitKeySignatureTrustEngine;

/**
 * Checks metadata signatures against one explicitly given certificate.
 */
public class MetadataSignatureValidator {
    /**
     * Both fields belong to the instance; the getter returns the filter built for this instance's
     * certificate.
     */
    private SignatureValidationFilter signatureValidationFilter;
    private SignatureTrustEngine signatureTrustEngine;

    /**
     * The SAML signature profile checks, except that the signature may carry a ds:Object: metadata
     * signatures hold their XAdES properties, the signature time-stamp among them, there.
     */
    private static final SAMLSignatureProfileValidator SIGNATURE_PREVALIDATOR = new SAMLSignatureProfileValidator() {
        @Override
        protected void validateObjectChildren(XMLSignature signature) {
        }
    };


    public MetadataSignatureValidator(X509Certificate certificate) {
        init(certificate);
    }

    private void init(X509Certificate certificate) {
        // Create the filter
        SignatureTrustEngine trustEngine = createTrustEngine(certificate);
        signatureTrustEngine = trustEngine;
        // Filter that validates the signature of a signable XMLObject
        signatureValidationFilter = new SignatureValidationFilter(trustEngine, SIGNATURE_PREVALIDATOR);

    }

    private static SignatureTrustEngine createTrustEngine(X509Certificate certificate) {
        // Basic X509 credential built from the given certificate
        BasicX509Credential credential = SecurityHelper.getSimpleCredential(certificate, null);
        StaticCredentialResolver staticCredentialResolver = new StaticCredentialResolver(credential);
        // An explicit-key engine only trusts a signature whose key matches the given certificate.
        // Keys found in the signature's KeyInfo are compared against it, not trusted on their own.
        return new ExplicitKeySignatureTrustEngine(staticCredentialResolver, Configuration.getGlobalSecurityConfiguration().getDefaultKeyInfoCredentialResolver());
    }

    /**
     * Builds a fresh filter per call and never touches the instance fields, so it is independent of
     * any constructed instance. A failed check surfaces as FilterException.
     */
    public static void validateSignature(SignableSAMLObject entity, X509Certificate certificate) throws FilterException {
        // Filter that validates the signature against the given certificate
        SignatureValidationFilter filter = new SignatureValidationFilter(createTrustEngine(certificate), SIGNATURE_PREVALIDATOR);
        filter.doFilter(entity);

    }

    public SignatureValidationFilter getSignatureValidationFilter() {
        return signatureValidationFilter;
    }
}
