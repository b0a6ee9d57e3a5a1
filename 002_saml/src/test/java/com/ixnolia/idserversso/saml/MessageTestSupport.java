/*
 * Shared static setup that the message test classes inherit. Before any test of a subclass runs,
 * the global crypto parameters are set and two certificate providers are loaded from test
 * keystores. The SP and IdP providers each register the other's signing and encryption
 * certificates. Every subclass uses the same sp and idp objects, so a change made to them in one
 * test is seen by later tests.
 */
package com.ixnolia.idserversso.saml;

import com.ixnolia.idserversso.saml.support.CertificateProvider;
import com.ixnolia.idserversso.saml.support.CryptoParameterProvider;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import org.junit.BeforeClass;

/**
 * Caller's setup for the message tests: the crypto parameters and one keystore-backed
 * CertificateProvider for the SP and one for the IdP, each trusting the other.
 */
public abstract class MessageTestSupport {

	/**
	 * These names are passed to trust below and tests also use them as issuer values.
	 */
	protected static final String SP = "https://sp.test/metadata";
	protected static final String IDP = "https://idp.test/metadata";

	protected static CertificateProvider sp;
	protected static CertificateProvider idp;

	@BeforeClass
	public static void setUpProviders() throws Exception {
		// CryptoParameterProvider is set through a static call, so this must run before any
		// message is created or read.
		CryptoParameterProvider.setAllFields("http://www.w3.org/2001/04/xmlenc#aes128-cbc",
				"http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p", "http://www.w3.org/2000/09/xmldsig#sha1",
				"http://www.w3.org/2001/04/xmlenc#sha256", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256",
				"SHA-256", "SHA256withRSA");
		sp = provider("sp");
		idp = provider("idp");
		trust(sp, IDP, idp);
		trust(idp, SP, sp);
	}

	private static CertificateProvider provider(String name) throws Exception {
		// A PKCS#12 resource named after the role; the key and certificate inside are looked up
		// under the same name as alias.
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = MessageTestSupport.class.getResourceAsStream("/messages/" + name + ".p12")) {
			keyStore.load(in, "changeit".toCharArray());
		}
		PrivateKey key = (PrivateKey) keyStore.getKey(name, "changeit".toCharArray());
		X509Certificate cert = (X509Certificate) keyStore.getCertificate(name);
		CertificateProvider provider = new CertificateProvider(name);
		provider.setSigningKey(key);
		provider.setSigningKeyCertificate(cert);
		// The same key pair serves for both signing and encryption.
		provider.setEncryptionKey(key);
		provider.setEncryptionKeyCertificate(cert);
		return provider;
	}

	private static void trust(CertificateProvider provider, String partnerName, CertificateProvider partner) {
		// Each call registers trust in one direction only, so setup calls it twice for mutual
		// trust.
		provider.addTrustedSigningCertificate(partnerName, partner.getSigningKeyCertificate());
		provider.addTrustedEncryptionCertificate(partnerName, partner.getEncryptionKeyCertificate());
	}
}
