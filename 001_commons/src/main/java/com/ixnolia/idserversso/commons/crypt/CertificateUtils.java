/*
 * Converts X.509 certificates between Base64 text, PEM text and DER bytes, loads them from files,
 * and computes thumbprints. Every parse ends in convert(byte[]), which uses the JDK X.509
 * CertificateFactory and rethrows failures as IdServerSsoCommonsException. The PEM marker
 * constants are used both to build PEM output and to strip or extract PEM input. All methods are
 * static.
 */
package com.ixnolia.idserversso.commons.crypt;

import com.ixnolia.idserversso.commons.ErrorCodeEnum;
import com.ixnolia.idserversso.commons.IdServerSsoCommonsException;
import com.ixnolia.idserversso.utils.crypt.KeyStoreUtils;
import com.ixnolia.idserversso.utils.log.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Scanner;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;

/**
 * Certificate utility functions
 */
public class CertificateUtils {
	
	private static final String PEM_BEGIN = "-----BEGIN ";
	private static final String PEM_END = "-----END ";
	private static final String PEM_DASHES = "-----";
	
	/**
	 * With PEMObject.CERTIFICATE the footer reads -----END CERTIFICATE----- and the header
	 * -----BEGIN CERTIFICATE-----. The LF variant adds a newline so the Base64 body starts on its
	 * own line.
	 */
	private static final String PEM_CERT_FOOTER = PEM_END + PEMObject.CERTIFICATE.name() + PEM_DASHES;
	
	private static final String PEM_CERT_HEADER = PEM_BEGIN + PEMObject.CERTIFICATE.name() + PEM_DASHES;
	private static final String PEM_CERT_HEADER_LF = PEM_BEGIN + PEMObject.CERTIFICATE.name() + PEM_DASHES + "\n";

	private static final Logger logger = LogUtils.getLogger(CertificateUtils.class);

	/**
	 * Converts specified string to X509 certificate
	 *
	 * @param base64CertString Base64 encoded certificate as string
	 * @return
	 */
	public static X509Certificate convertBase64(String base64CertString) {
		// Commons Codec decoding skips characters outside the Base64 alphabet, so line breaks in
		// the input are tolerated.
		return convert(Base64.decodeBase64(base64CertString));
	}

	/**
	 * Converts specified string from a PEM encoded certificate to X509 object
	 *
	 * @param certString certString
	 * @return
	 */
	public static X509Certificate convert(String certString) {
		return convert(certString.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Converts specified byte array from a PEM encoded certificate to X509 object
	 *
	 * @param cert cert
	 * @return
	 */
	public static X509Certificate convert(byte[] cert) {
		// CertificateFactory accepts both binary DER and PEM text with BEGIN/END lines, so this
		// method serves the string callers and the Base64 callers alike. A parse failure puts the
		// input, read as UTF-8, into the message.
		CertificateFactory cf;
		try {
			cf = CertificateFactory.getInstance("X.509");
		} catch (CertificateException e) {
			throw new IdServerSsoCommonsException(e, ErrorCodeEnum.CERTIFICATE_GENERAL_ERROR);
		}
		try {
			return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(cert));
		} catch (Throwable t) {
			throw new IdServerSsoCommonsException(t, ErrorCodeEnum.CERTIFICATE_STRING_CONVERT_ERROR, new String(cert, StandardCharsets.UTF_8));
		}
	}

	/**
	 * Converts X509 certificate to PEM string.
	 * 
	 * @param certificate
	 * @return
	 * @throws CertificateEncodingException
	 */
	public static String convertToPem(X509Certificate certificate) throws CertificateEncodingException {
		// Chunked encoding splits the body into 76-character lines, each ending in CRLF, so the
		// footer lands on its own line.
		return PEM_CERT_HEADER_LF + StringUtils.newStringUtf8(Base64.encodeBase64(certificate.getEncoded(), true)) + PEM_CERT_FOOTER;
	}

	/**
	 * Converts byte array(DER encoded certificate) to base64 encoded PEM string.
	 * 
	 * @param certBytes certBytes
	 * 
	 * @return
	 */
	public static String convertToPem(byte[] certBytes) {
		return PEM_CERT_HEADER_LF + convertToPlainPem(certBytes) + PEM_CERT_FOOTER;
	}

	/**
	 * Converts byte array(DER encoded certificate) to base64 encoded string.
	 * 
	 * @param certBytes certBytes
	 * 
	 * @return
	 */
	public static String convertToPlainPem(byte[] certBytes) {
		return StringUtils.newStringUtf8(Base64.encodeBase64(certBytes));
	}

	/**
	 * Converts the certificate to PEM string and encodes that as base64.
	 * @param cert cert
	 * @return
	 * @throws CertificateEncodingException 
	 */
	public static String convertToPemBase64(X509Certificate cert) throws CertificateEncodingException {
		// Base64-encodes the whole PEM text, header and footer included, so decoding the result
		// yields PEM text rather than DER bytes.
		return Base64.encodeBase64String(convertToPem(cert).getBytes());
	}
	
	/**
	 * Hashes the certificate's DER encoding with SHA-1 into 40 lowercase hex characters and passes
	 * that hex, together with charsetName, to KeyStoreUtils. Any failure, including bad Base64, is
	 * rethrown with the thumbprint code and the original input.
	 */
	public static String calculatePkiThumbprint(String base64CertString, String charsetName) {
		try {
			X509Certificate cert = convertBase64(base64CertString);

			String sha1Digest = DigestUtils.sha1Hex(cert.getEncoded());
			String thumbprint = KeyStoreUtils.calculatePkiThumbprint(sha1Digest, charsetName);

			return thumbprint;

		} catch(Throwable t) {
			throw new IdServerSsoCommonsException(t, ErrorCodeEnum.CERTIFICATE_THUMBPRINT_CALCULATION_ERROR, base64CertString);
		}
	}

	public static X509Certificate tryToLoadCertificate(String file) {
		return tryToLoadCertificate(new File(file));
	}

	/**
	 * Any exception, including a parse failure already wrapped by the byte-array overload, is
	 * wrapped again with the file-read code and the path. The stream is closed quietly in every
	 * case.
	 */
	public static X509Certificate tryToLoadCertificate(File file) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			return tryToLoadCertificate(IOUtils.toByteArray(fis));
		} catch (Exception ex) {
			throw new IdServerSsoCommonsException(ex, ErrorCodeEnum.CERTIFICATE_FILE_READ_ERROR, file);
		} finally {
			IOUtils.closeQuietly(fis);
		}
	}

	/**
	 * Makes two attempts. It first strips the PEM markers and Base64-decodes the rest, which reads
	 * a PEM or bare Base64 file. If that throws, it logs and parses the raw bytes, which reads a
	 * binary DER file. A failure in the second attempt propagates.
	 */
	public static X509Certificate tryToLoadCertificate(byte[] bytes) {

		try {
			String cert = new String(bytes);
			cert = removeCertificateHeaderAndFooter(cert);

			return convertBase64(cert);
		} catch (Throwable t) {
			logger.info("Certificate is not in base64 format");
		}

		return convert(bytes);
	}

	public static String removeCertificateHeaderAndFooter(String certificateString) {
		return removeCertificateFooter(removeCertificateHeader(certificateString));
	}

	public static String extractFromPEM(byte[] pemBytes) {
		return extractFromPEM(pemBytes, PEMObject.CERTIFICATE);
	}

	/**
	 * replaceAll treats its first argument as a regex, and the markers contain no metacharacters.
	 * For example, "-----BEGIN CERTIFICATE-----\nMIIB\n-----END CERTIFICATE-----" becomes "MIIB".
	 */
	public static String flattenPem(String certString) {
		return certString.replaceAll(PEM_CERT_HEADER, "")
				.replaceAll("\\r", "")
				.replaceAll("\\n", "")
				.replaceAll(PEM_CERT_FOOTER, "");
	}

	/**
	 * Copies each line from one whose trimmed text equals the begin marker through the matching
	 * end marker, and ends each copied line with the platform line separator. Several blocks are
	 * concatenated, and input with no begin marker gives an empty string.
	 */
	private static String extractFromPEM(byte[] pemBytes, PEMObject pemObject) {
		String pemObjectStart = PEM_BEGIN + pemObject.name() + PEM_DASHES;
		String pemObjectEnd = PEM_END + pemObject.name() + PEM_DASHES;

		Scanner scanner = null;
		try {
			scanner = new Scanner(new ByteArrayInputStream(pemBytes));
			StringBuilder sb = new StringBuilder();
			boolean extractable = false;
			while (scanner.hasNextLine()) {
				String nextLine = scanner.nextLine();
				if (extractable || nextLine.trim().equals(pemObjectStart)) {
					extractable = true;
				}
				if (!extractable) {
					continue;
				}
				sb.append(nextLine);
				sb.append(System.getProperty("line.separator"));
				if (nextLine.trim().equals(pemObjectEnd)) {
					extractable = false;
				}
			}
			return sb.toString();
		} finally {
			scanner.close();
		}
	}

	private static String removeCertificateHeader(String certificateString) {
		if (certificateString.contains(PEM_CERT_HEADER)) {
			return certificateString.replace(PEM_CERT_HEADER, "");
		} else {
			return certificateString;
		}
	}

	private static String removeCertificateFooter(String certificateString) {
		if (certificateString.contains(PEM_CERT_FOOTER)) {
			return certificateString.replace(PEM_CERT_FOOTER, "");
		} else {
			return certificateString;
		}
	}

}
