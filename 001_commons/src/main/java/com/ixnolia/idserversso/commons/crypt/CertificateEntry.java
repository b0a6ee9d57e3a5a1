/*
 * Mutable holder grouping up to four X.509 certificates: a signing and an encryption certificate,
 * plus an optional secondary certificate of each kind. Both constructors are private, so instances
 * come only from the static create overloads, and the setters can replace any certificate
 * afterwards.
 */
package com.ixnolia.idserversso.commons.crypt;

import java.security.cert.X509Certificate;

/**
 * Represents a certificate related entrys
 */

public class CertificateEntry {

	private X509Certificate signingCertificate;

	private X509Certificate encryptionCertificate;

	/**
	 * Stays null when the two-argument create is used, as does secondaryEncryptionCertificate, so
	 * readers must handle null.
	 */
	private X509Certificate secondarySigningCertificate;

	private X509Certificate secondaryEncryptionCertificate;

	private CertificateEntry(X509Certificate signingCertificate, X509Certificate encryptionCertificate) {
		super();
		this.signingCertificate = signingCertificate;
		this.encryptionCertificate = encryptionCertificate;
	}

	/**
	 * Runs the two-certificate constructor first so the primary pair is set in one place, then
	 * adds the secondary pair.
	 */
	private CertificateEntry(X509Certificate signingCertificate, X509Certificate encryptionCertificate, X509Certificate secondarySigningCertificate, X509Certificate secondaryEncryptionCertificate) {
		this(signingCertificate, encryptionCertificate);
		this.secondarySigningCertificate = secondarySigningCertificate;
		this.secondaryEncryptionCertificate = secondaryEncryptionCertificate;
	}

	/**
	 * No argument is checked, so any certificate, including null, is stored as given.
	 */
	public static CertificateEntry create(X509Certificate signingCertificate, X509Certificate encryptionCertificate) {
		return new CertificateEntry(signingCertificate, encryptionCertificate);
	}

	public static CertificateEntry create(X509Certificate signingCertificate,
			X509Certificate encryptionCertificate,
			X509Certificate secondarySigningCertificate,
			X509Certificate secondaryEncryptionCertificate) {
		return new CertificateEntry(signingCertificate, encryptionCertificate, secondarySigningCertificate, secondaryEncryptionCertificate);
	}

	public X509Certificate getSigningCertificate() {
		return signingCertificate;
	}

	public void setSigningCertificate(X509Certificate signingCertificate) {
		this.signingCertificate = signingCertificate;
	}

	public X509Certificate getEncryptionCertificate() {
		return encryptionCertificate;
	}

	public void setEncryptionCertificate(X509Certificate encryptionCertificate) {
		this.encryptionCertificate = encryptionCertificate;
	}

	public X509Certificate getSecondarySigningCertificate() {
		return secondarySigningCertificate;
	}

	public void setSecondarySigningCertificate(X509Certificate secondarySigningCertificate) {
		this.secondarySigningCertificate = secondarySigningCertificate;
	}

	public X509Certificate getSecondaryEncryptionCertificate() {
		return secondaryEncryptionCertificate;
	}

	public void setSecondaryEncryptionCertificate(X509Certificate secondaryEncryptionCertificate) {
		this.secondaryEncryptionCertificate = secondaryEncryptionCertificate;
	}

	/**
	 * Embeds each certificate's own toString, or the text null for an absent one.
	 */
	@Override
	public String toString() {
		return "CertificateEntry {" +
				"signingCertificate = " + signingCertificate +
				", encryptionCertificate = " + encryptionCertificate +
				", secondarySigningCertificate = " + secondarySigningCertificate +
				", secondaryEncryptionCertificate = " + secondaryEncryptionCertificate +
				"}";
	}
}
