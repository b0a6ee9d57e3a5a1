package com.ixnolia.idserversso.utils.crypt;

/**
 * Certificate types.
 */
public enum CertificateTypeEnum {

  /**
   * The SIGNING type represents the PrivateKey and X509Certificate object pair in the KeyStore with valid
   * keyAlgorithm, keySize and algorithm parameters to sign/verify data.<br> 
   */
  SIGNING,

  /**
   * The ENCRYPTION type represents the PrivateKey and X509Certificate object pair in the KeyStore with valid
   * keyAlgorithm, keySize and algorithm parameters to encrypt/decrypt data.<br>
   */
  ENCRYPTION
}
