package com.ixnolia.idserversso.commons.web;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Hostname verifier that returns true for every hostname and session without inspecting them.
 */
public class TrueX509HostnameVerifier implements HostnameVerifier {

	@Override
	public boolean verify(String hostname, SSLSession sslSession) {
		return true;
	}

}
