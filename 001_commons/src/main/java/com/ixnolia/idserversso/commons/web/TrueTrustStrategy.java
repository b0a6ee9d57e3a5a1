package com.ixnolia.idserversso.commons.web;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.apache.http.conn.ssl.TrustStrategy;

/**
 * Trust strategy that returns true for any certificate chain and auth type without inspecting
 * either.
 */
public class TrueTrustStrategy implements TrustStrategy {
	@Override
	public boolean isTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		// Always return true, trusting everything
		return true;
	}
}
