/*
 * Implements the commons-ssl HostnameVerifier so that only the SSLSession-based verify produces a
 * result, and that result simply comes from HostnameVerifier.DEFAULT. Each of the six check
 * overloads throws UnsupportedOperationException, so any caller that reaches one of them fails
 * instead of getting a verdict.
 */
package com.ixnolia.idserversso.saml.metadata;

import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.commons.ssl.HostnameVerifier;

public class TrueHostnameVerifier implements HostnameVerifier {

    @Override
    public void check(String s, SSLSocket sslSocket) throws IOException {
        // The check overloads never verify anything, so this class only works where the library
        // calls verify rather than check.
        throw new UnsupportedOperationException();
    }

    @Override
    public void check(String s, X509Certificate x509Certificate) throws SSLException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void check(String[] strings, SSLSocket sslSocket) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void check(String[] strings, X509Certificate x509Certificate) throws SSLException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void check(String s, String[] strings, String[] strings1) throws SSLException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void check(String[] strings, String[] strings1, String[] strings2) throws SSLException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        // Returns whatever the library's DEFAULT verifier decides for this host name and session.
        return HostnameVerifier.DEFAULT.verify(s, sslSession);
    }
}
