package com.ixnolia.idserversso.utils.crypt;

import java.security.Key;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * RSA and password based encryption helpers on plain JCE.
 */
public class PkiUtils {

  /**
   * Encrypts the data with the RSA public key.
   *
   * @param data the data to encrypt
   * @param key the public key
   * @param transformation the cipher transformation, e.g. RSA/ECB/PKCS1Padding
   * @param provider the JCE provider name
   * @return the encrypted data
   */
  public static byte[] encryptRsaWithPublicKey(byte[] data, RSAPublicKey key, String transformation, String provider) {
    return rsa(Cipher.ENCRYPT_MODE, data, key, transformation, provider);
  }

  /**
   * Decrypts the data with the RSA private key.
   *
   * @param data the encrypted data
   * @param key the private key
   * @param transformation the cipher transformation, e.g. RSA/ECB/PKCS1Padding
   * @param provider the JCE provider name
   * @return the decrypted data
   */
  public static byte[] decryptRsaWithPrivateKey(byte[] data, PrivateKey key, String transformation, String provider) {
    return rsa(Cipher.DECRYPT_MODE, data, key, transformation, provider);
  }

  /**
   * Encrypts the data with a secret key derived from the password (password based encryption). The same inputs give
   * the same result.
   *
   * @param data the data to encrypt
   * @param password the password the key is derived from
   * @param provider the JCE provider name
   * @param salt the key derivation salt
   * @param iv the initialization vector, or null if the transformation takes none
   * @param keySpecAlgorithm the key derivation algorithm, e.g. PBKDF2WithHmacSHA256
   * @param keyAlgorithm the algorithm of the derived key, e.g. AES
   * @param transformation the cipher transformation, e.g. AES/CBC/PKCS5Padding
   * @param iterations the key derivation iteration count
   * @param keySize the derived key size in bits
   * @return the encrypted data
   */
  public static byte[] enryptPBE(byte[] data, char[] password, String provider, byte[] salt, byte[] iv, String keySpecAlgorithm, String keyAlgorithm, String transformation,
      Integer iterations, Integer keySize) {
    SecretKey key;
    try {
      SecretKeyFactory factory = SecretKeyFactory.getInstance(keySpecAlgorithm, provider);
      key = new SecretKeySpec(factory.generateSecret(new PBEKeySpec(password, salt, iterations, keySize)).getEncoded(), keyAlgorithm);
    } catch (Exception e) {
      throw new IdServerSsoCryptLibException(e, ErrorCodeEnum.SECRET_KEY_GENERATION_FAILED);
    }
    try {
      Cipher cipher = Cipher.getInstance(transformation, provider);
      cipher.init(Cipher.ENCRYPT_MODE, key, iv == null ? (AlgorithmParameterSpec) null : new IvParameterSpec(iv));
      return cipher.doFinal(data);
    } catch (Exception e) {
      throw new IdServerSsoCryptLibException(e, ErrorCodeEnum.PBE_ENCRYPTION_FAILED);
    }
  }

  private static byte[] rsa(int mode, byte[] data, Key key, String transformation, String provider) {
    try {
      Cipher cipher = Cipher.getInstance(transformation, provider);
      cipher.init(mode, key);
      return cipher.doFinal(data);
    } catch (Exception e) {
      throw new IdServerSsoCryptLibException(e, ErrorCodeEnum.RSA_ENCRYPTION_DECRYPTION_FAILED);
    }
  }
}
