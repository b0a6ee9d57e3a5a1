package com.ixnolia.idserversso.utils.crypt;

/**
 * Provider interface for crypto parameters
 */
public interface ICryptoParameterProvider {
  /**
   * Returns data encryption algorithm
   * @return data encryption algorithm
   */
  public String getDataEncryptionAlgorithm();
  /**
   * Returns key encryption algorithm
   * @return key encryption algorithm
   */
  public String getKeyEncryptionAlgorithm();
  /**
   * Returns key encryption digest algorithm
   * @return key encryption digest algorithm
   */
  public String getKeyEncryptionDigestAlgorithm();
  /**
   * Returns digest algorithm
   * @return digest algorithm
   */
  public String getDigestAlgorithm();
  /**
   * Returns signature algorithm
   * @return signature algorithm
   */
  public String getSignatureAlgorithm();
}
