/*
 * Supplies SAML key material: peer certificates per issuerName, trusted and secondary, for
 * signatures and encryption, plus this side's signing and encryption keys and certificates, and a
 * secondary decryption key.
 */
package com.ixnolia.idserversso.saml;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public interface ICertificateProvider {

  X509Certificate getTrustedSigningCertificate(String issuerName);

  X509Certificate getTrustedEncryptionCertificate(String issuerName);

  X509Certificate getSecondarySigningCertificate(String issuerName);

  X509Certificate getSecondaryEncryptionCertificate(String issuerName);

  PrivateKey getSigningKey();

  X509Certificate getSigningKeyCertificate();

  PrivateKey getEncryptionKey();

  X509Certificate getEncryptionKeyCertificate();

  PrivateKey getSecondaryEncryptionKey();
}
