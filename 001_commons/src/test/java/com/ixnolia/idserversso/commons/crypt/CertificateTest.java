/*
 * Checks certificate conversion and loading in CertificateUtils, and key loading in
 * SwTokenCertificateProvider, against the one key pair in /test.p12. The first test sends the same
 * certificate through PEM text, flattened base64, a PEM file, a DER file and a PEM block set
 * inside other text, then checks the thumbprint and three error codes. The second test gives the
 * provider that keystore for both signing and encryption. It shows that getters fail before init,
 * and that a wrong password or a missing issuer name fails init.
 */
package com.ixnolia.idserversso.commons.crypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnolia.idserversso.commons.ErrorCodeEnum;
import com.ixnolia.idserversso.commons.web.StateTest;
import com.ixnolia.idserversso.saml.IdServerSamlErrorCodeEnum;
import com.ixnolia.idserversso.saml.IdServerSamlException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Collections;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CertificateTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Taken from StateTest.testKey, so every comparison in this class is against that single
	 * certificate.
	 */
	private final KeyStore.PrivateKeyEntry key = StateTest.testKey();
	private final X509Certificate cert = (X509Certificate) key.getCertificate();

	/**
	 * Writes the certificate as US-ASCII PEM to cert.pem; TemporaryFolder.newFile refuses an
	 * existing name, so each test may call this only once.
	 */
	private File pemFile() throws Exception {
		File pem = folder.newFile("cert.pem");
		Files.write(pem.toPath(), CertificateUtils.convertToPem(cert).getBytes(StandardCharsets.US_ASCII));
		return pem;
	}

	@Test
	public void loadsConvertsAndFingerprintsCertificates() throws Exception {
		String pem = CertificateUtils.convertToPem(cert);
		// The header is followed by a newline, so convertToPem yields multi-line PEM rather than
		// one flat string.
		assertTrue(pem.startsWith("-----BEGIN CERTIFICATE-----\n"));
		assertEquals(cert, CertificateUtils.convert(pem));
		// flattenPem's output is accepted by convertBase64, so flattening keeps the base64 body
		// intact.
		assertEquals(cert, CertificateUtils.convertBase64(CertificateUtils.flattenPem(pem)));
		assertEquals(cert, CertificateUtils.convert(CertificateUtils.convertToPem(cert.getEncoded())));
		// Both loader overloads are covered: the PEM file is passed as a File, and the DER file
		// below as a path string.
		assertEquals(cert, CertificateUtils.tryToLoadCertificate(pemFile()));
		File der = folder.newFile("cert.der");
		Files.write(der.toPath(), cert.getEncoded());
		assertEquals(cert, CertificateUtils.tryToLoadCertificate(der.getPath()));
		// Lines before and after the block are dropped; the trailer check proves the END line
		// bounds the extract.
		String extracted = CertificateUtils.extractFromPEM(("junk\n" + pem + "\ntrailer\n").getBytes(StandardCharsets.US_ASCII));
		assertEquals(cert, CertificateUtils.convert(extracted));
		assertTrue(extracted.startsWith("-----BEGIN CERTIFICATE-----") && !extracted.contains("trailer"));

		String base64 = CertificateUtils.convertToPlainPem(cert.getEncoded());
		// The thumbprint is the base64 of SHA-1 over the DER bytes, with the base64 input read in
		// ISO-8859-1.
		assertEquals(Base64.encodeBase64String(DigestUtils.sha1(cert.getEncoded())),
				CertificateUtils.calculatePkiThumbprint(base64, "ISO-8859-1"));
		// An unknown charset name surfaces as the thumbprint error code rather than as a raw JDK
		// exception.
		StateTest.assertError(ErrorCodeEnum.CERTIFICATE_THUMBPRINT_CALCULATION_ERROR,
				() -> CertificateUtils.calculatePkiThumbprint(base64, "no-such-charset"));
		// AAAA is well-formed base64, so this failure comes from certificate parsing, not from
		// decoding.
		StateTest.assertError(ErrorCodeEnum.CERTIFICATE_STRING_CONVERT_ERROR, () -> CertificateUtils.convertBase64("AAAA"));
		StateTest.assertError(ErrorCodeEnum.CERTIFICATE_FILE_READ_ERROR,
				() -> CertificateUtils.tryToLoadCertificate(new File(folder.getRoot(), "missing.pem")));
	}

	/**
	 * Same idea as StateTest.assertError, but for IdServerSamlException and its getErrorCodeEnum.
	 */
	private static void assertSamlError(IdServerSamlErrorCodeEnum expected, Runnable call) {
		assertEquals(expected, StateTest.expect(IdServerSamlException.class, call).getErrorCodeEnum());
	}

	@Test
	public void swTokenProviderLoadsKeystoreFiles() throws Exception {
		// The resource is turned into a file path because the provider is configured with paths,
		// not streams.
		String keyStore = new File(getClass().getResource("/test.p12").toURI()).getPath();
		SwTokenCertificateProvider provider = new SwTokenCertificateProvider();
		provider.setIssuerName("sp");
		provider.setSigningPrivateKeyStoreFilePath(keyStore);
		provider.setSigningPrivateKeyStorePassword("changeit");
		provider.setSigningPrivateKeyKeyPassword("changeit");
		provider.setEncryptionPrivateKeyStoreFilePath(keyStore);
		provider.setEncryptionPrivateKeyStorePassword("changeit");
		provider.setEncryptionPrivateKeyKeyPassword("changeit");
		provider.setTrustedSigningCertificatePathMap(Collections.singletonMap("idp", pemFile().getPath()));
		// Before init, asking for a key throws the not-initiated code instead of returning null.
		assertSamlError(IdServerSamlErrorCodeEnum.CERTIFICATE_PROVIDER_NOT_INITIATED, provider::getSigningKey);

		provider.init();
		// Signing and encryption point at the same keystore, so both keys equal the test key.
		assertEquals(key.getPrivateKey(), provider.getSigningKey());
		assertEquals(key.getPrivateKey(), provider.getEncryptionKey());
		assertEquals(cert, provider.getEncryptionKeyCertificate());
		// Trusted certificates are keyed by issuer name; an issuer not in the map throws.
		assertEquals(cert, provider.getTrustedSigningCertificate("idp"));
		assertSamlError(IdServerSamlErrorCodeEnum.CERTIFICATE_PROVIDER_NOT_SUPPORTED_ISSUER_NAME,
				() -> provider.getTrustedSigningCertificate("other"));

		SwTokenCertificateProvider wrongPassword = new SwTokenCertificateProvider();
		wrongPassword.setIssuerName("sp");
		wrongPassword.setSigningPrivateKeyStoreFilePath(keyStore);
		wrongPassword.setSigningPrivateKeyStorePassword("wrong");
		// A wrong store password is reported at init, not at first key use.
		assertSamlError(IdServerSamlErrorCodeEnum.CERTIFICATE_PROVIDER_KEYSTORE_FILE_CANNOT_BE_LOADED, wrongPassword::init);
		// A bare provider has no paths either, yet the blank-issuer code is what comes out.
		assertSamlError(IdServerSamlErrorCodeEnum.CERTIFICATE_PROVIDER_BLANK_ISSUER_NAME, new SwTokenCertificateProvider()::init);
	}
}
