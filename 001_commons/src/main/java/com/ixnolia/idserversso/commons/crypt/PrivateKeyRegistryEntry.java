/*
 * Mutable holder for the private key entries used for signing and encryption, plus an optional
 * secondary encryption entry; unlike CertificateEntry, it has no secondary signing slot. The
 * constructors are private, so instances come only from the two static create overloads, and the
 * setters may replace any entry later.
 */
package com.ixnolia.idserversso.commons.crypt;

import java.security.KeyStore.PrivateKeyEntry;

/**
 * Represents an entry which contains private key related entrys
 */
public class PrivateKeyRegistryEntry {

	private PrivateKeyEntry signingPrivateKeyEntry;

	private PrivateKeyEntry encryptionPrivateKeyEntry;

	/**
	 * Stays null when the two-argument create is used, so callers of its getter must allow for
	 * null.
	 */
	private PrivateKeyEntry secondaryEncryptionPrivateKeyEntry;

	private PrivateKeyRegistryEntry(PrivateKeyEntry signingPrivateKeyEntry, PrivateKeyEntry encryptionPrivateKeyEntry) {
		super();
		this.signingPrivateKeyEntry = signingPrivateKeyEntry;
		this.encryptionPrivateKeyEntry = encryptionPrivateKeyEntry;
	}

	/**
	 * Runs the two-entry constructor first so the primary pair is set in one place, then stores
	 * the secondary encryption entry.
	 */
	private PrivateKeyRegistryEntry(PrivateKeyEntry signingPrivateKeyEntry, PrivateKeyEntry encryptionPrivateKeyEntry, PrivateKeyEntry secondaryEncryptionPrivateKeyEntry) {
		this(signingPrivateKeyEntry, encryptionPrivateKeyEntry);
		this.secondaryEncryptionPrivateKeyEntry = secondaryEncryptionPrivateKeyEntry;
	}

	/**
	 * Arguments are stored as given, without checks, so null entries are accepted.
	 */
	public static PrivateKeyRegistryEntry create(PrivateKeyEntry signingPrivateKeyEntry, PrivateKeyEntry encryptionPrivateKeyEntry) {
		return new PrivateKeyRegistryEntry(signingPrivateKeyEntry, encryptionPrivateKeyEntry);
	}

	public static PrivateKeyRegistryEntry create(PrivateKeyEntry signingPrivateKeyEntry,
			PrivateKeyEntry encryptionPrivateKeyEntry,
			PrivateKeyEntry secondaryEncryptionPrivateKeyEntry) {
		return new PrivateKeyRegistryEntry(signingPrivateKeyEntry, encryptionPrivateKeyEntry, secondaryEncryptionPrivateKeyEntry);
	}

	public PrivateKeyEntry getSigningPrivateKeyEntry() {
		return signingPrivateKeyEntry;
	}

	public void setSigningPrivateKeyEntry(PrivateKeyEntry signingPrivateKeyEntry) {
		this.signingPrivateKeyEntry = signingPrivateKeyEntry;
	}

	public PrivateKeyEntry getEncryptionPrivateKeyEntry() {
		return encryptionPrivateKeyEntry;
	}

	public void setEncryptionPrivateKeyEntry(PrivateKeyEntry encryptionPrivateKeyEntry) {
		this.encryptionPrivateKeyEntry = encryptionPrivateKeyEntry;
	}

	public PrivateKeyEntry getSecondaryEncryptionPrivateKeyEntry() {
		return secondaryEncryptionPrivateKeyEntry;
	}

	public void setSecondaryEncryptionPrivateKeyEntry(
			PrivateKeyEntry secondaryEncryptionPrivateKeyEntry) {
		this.secondaryEncryptionPrivateKeyEntry = secondaryEncryptionPrivateKeyEntry;
	}

	/**
	 * Embeds each entry's own toString, or the text null for an absent one.
	 */
	@Override
	public String toString() {
		return "PrivateKeyRegistryEntry {" +
				"signingPrivateKeyEntry = " + signingPrivateKeyEntry +
				", encryptionPrivateKeyEntry = " + encryptionPrivateKeyEntry +
				", secondaryEncryptionPrivateKeyEntry = " + secondaryEncryptionPrivateKeyEntry +
				"}";
	}
}
