/*
 * Loads the provider from the test keystores in CertificateTestSupport and checks three things:
 * the signing key matches its certificate, the trusted lookups find the certificates under their
 * aliases, and an unknown alias is refused with a specific error code.
 */
package com.ixnolia.idserversso.saml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixnolia.idserversso.saml.support.FileCertificateProvider;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;

import org.junit.Test;

public class CertificateProviderTest {

    @Test
    public void fileProviderLoadsJksKeyAndPkcs12Certificates() throws Exception {
        FileCertificateProvider provider = CertificateTestSupport.fileCertificateProvider();

        X509Certificate signing = provider.getSigningKeyCertificate();
        assertTrue(signs(provider.getSigningKey(), signing));
        // The signing certificate is also returned as the trusted signing certificate for the
        // configured issuer alias "signing".
        assertEquals(signing, provider.getTrustedSigningCertificate("signing"));
        assertEquals("CN=metadata encryption", provider.getTrustedEncryptionCertificate("encryption").getSubjectX500Principal().getName());
        try {
            // An alias the provider does not know throws
            // CERTIFICATE_PROVIDER_NOT_SUPPORTED_ISSUER_NAME.
            provider.getTrustedSigningCertificate("unknown");
            fail();
        } catch (IdServerSamlException ex) {
            assertEquals(IdServerSamlErrorCodeEnum.CERTIFICATE_PROVIDER_NOT_SUPPORTED_ISSUER_NAME, ex.getErrorCodeEnum());
        }
    }

    /**
     * Signs a fixed byte string with the private key and verifies it with the certificate's public
     * key; the result is true only if the two belong to one key pair.
     */
    private static boolean signs(PrivateKey key, X509Certificate certificate) throws Exception {
        byte[] data = "data".getBytes(StandardCharsets.UTF_8);
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(key);
        signer.update(data);
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(certificate);
        verifier.update(data);
        return verifier.verify(signer.sign());
    }
}
