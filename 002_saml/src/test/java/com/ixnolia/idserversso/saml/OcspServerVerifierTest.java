/*
 * Checks ServerOcspVerifier against the TLS endpoint and revocation set kept by
 * CertificateTestSupport. The served certificate is fetched, verified as good, then marked revoked
 * and expected to fail.
 */
package com.ixnolia.idserversso.saml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.cert.X509Certificate;

import org.junit.Test;

public class OcspServerVerifierTest {

    @Test
    public void serverChainIsCheckedByOcsp() throws Exception {
        int port = CertificateTestSupport.tlsPort();
        X509Certificate served = CertificateTestSupport.tlsCertificate;
        assertEquals(served, ServerOcspVerifier.getServerCertificates("https://127.0.0.1:" + port).get(0));
        assertTrue(ServerOcspVerifier.verifyCertificate(served));

        // REVOKED is shared static state; the finally removes the serial so that later tests see
        // the certificate as good again.
        CertificateTestSupport.REVOKED.add(served.getSerialNumber());
        try {
            assertFalse(ServerOcspVerifier.verifyCertificate(served));
        } finally {
            CertificateTestSupport.REVOKED.remove(served.getSerialNumber());
        }
    }
}
