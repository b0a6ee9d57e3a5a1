/*
 * Opens a client socket to a local TLS port through TLSv12ProtocolSocketFactory wrapping the
 * commons-httpclient SSL factory, then checks which protocols it enables and which one the
 * handshake settles on.
 */
package com.ixnolia.idserversso.saml;

import static org.junit.Assert.assertEquals;

import com.ixnolia.idserversso.saml.parser.factory.TLSv12ProtocolSocketFactory;

import java.util.Arrays;
import java.util.HashSet;

import javax.net.ssl.SSLSocket;

import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;
import org.junit.Test;

public class TlsProtocolSocketFactoryTest {

    @Test
    public void tlsV12FactoryEnablesOnlyTlsV11AndV12() throws Exception {
        int port = CertificateTestSupport.tlsPort();
        try (SSLSocket socket = (SSLSocket) new TLSv12ProtocolSocketFactory(new SSLProtocolSocketFactory()).createSocket("127.0.0.1", port)) {
            // Compared as sets, so the order returned by getEnabledProtocols does not matter.
            assertEquals(new HashSet<>(Arrays.asList("TLSv1.1", "TLSv1.2")), new HashSet<>(Arrays.asList(socket.getEnabledProtocols())));
            socket.startHandshake();
            assertEquals("TLSv1.2", socket.getSession().getProtocol());
        }
    }
}
