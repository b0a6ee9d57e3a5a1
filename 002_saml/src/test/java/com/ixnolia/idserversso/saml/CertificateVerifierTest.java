/*
 * Drives CertificateVerifier against certificates from CertificateTestSupport: OCSP and CRL
 * answers follow the shared REVOKED set, and a certificate with neither is judged by its validity
 * dates. Each test issues fresh certificates, so their unique serials keep the revocations from
 * one test out of the others.
 */
package com.ixnolia.idserversso.saml;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.cert.X509Certificate;

import org.junit.Test;

public class CertificateVerifierTest {

    @Test
    public void ocspAnswersGoodOrRevoked() throws Exception {
        X509Certificate certificate = CertificateTestSupport.issue("ocsp", CertificateTestSupport.keyPair(), 30,
                CertificateTestSupport.authorityAccess(true));
        // The certificate names the OCSP responder, and its serial is not yet in REVOKED, so the
        // answer is GOOD.
        assertTrue(CertificateVerifier.verifyCertificate(certificate));

        // The same certificate flips to invalid once its serial is added, because the responder
        // reads REVOKED on every request.
        CertificateTestSupport.REVOKED.add(certificate.getSerialNumber());
        assertFalse(CertificateVerifier.verifyCertificate(certificate));
    }

    @Test
    public void crlListsRevokedCertificate() throws Exception {
        // authorityAccess(false) leaves out the OCSP responder, so revocation can be learnt here
        // only from the CRL.
        X509Certificate good = CertificateTestSupport.issue("crl good", CertificateTestSupport.keyPair(), 30,
                CertificateTestSupport.authorityAccess(false), CertificateTestSupport.crlDistributionPoint());
        X509Certificate revoked = CertificateTestSupport.issue("crl revoked", CertificateTestSupport.keyPair(), 30,
                CertificateTestSupport.authorityAccess(false), CertificateTestSupport.crlDistributionPoint());
        CertificateTestSupport.REVOKED.add(revoked.getSerialNumber());

        assertTrue(CertificateVerifier.verifyCertificate(good));
        // The CRL is rebuilt per request, so it lists the serial added just above.
        assertFalse(CertificateVerifier.verifyCertificate(revoked));
    }

    @Test
    public void expiredOrMissingCertificateFails() {
        // naming neither an OCSP responder nor a CRL, a certificate is judged by its dates alone
        assertFalse(CertificateVerifier.verifyCertificate(CertificateTestSupport.issue("expired", CertificateTestSupport.keyPair(), -1)));
        // One day of validity left and no revocation source, so it passes.
        assertTrue(CertificateVerifier.verifyCertificate(CertificateTestSupport.issue("dates only", CertificateTestSupport.keyPair(), 1)));
        // A null certificate gives false rather than an exception.
        assertFalse(CertificateVerifier.verifyCertificate(null));
    }
}
