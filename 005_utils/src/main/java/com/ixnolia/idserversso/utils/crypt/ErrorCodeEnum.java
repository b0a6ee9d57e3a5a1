/*
 * Lists numeric error codes and message templates for IdServerSsoCryptLibException. Each constant
 * pairs a code with a String.format template. getByCode finds a constant by its code, and
 * getMessage fills the template's placeholders when parameters are passed.
 */
package com.ixnolia.idserversso.utils.crypt;

/**
 * The IdServerSsoCryptLibException exception uses this enum for the error code and message generation.
 */
public enum ErrorCodeEnum {
  _GENERAL_OTHER_ERROR(1001, "General error"), EMPTY_PARAMETER(1002, "Empty (null or blank) parameter(s) passed to method"), INVALID_HASH(1100, "Hash does not match the expected MCF format"), HASH_GENERATION_FAILED(1101, "Error during hash generation"), SCRYPT_PARAMETERS_COULD_NOT_BE_RESOLVED(
      1102, "SCrypt algorythm parameters could not be resolved"),

  /**
   * All three placeholders are %d, so the arguments must be integral numbers, or String.format
   * throws IllegalFormatConversionException.
   */
  ILEGAL_TOTP_PARAMETER(1144, "Illegal TOTP generation parameters. T0 = %d, X=%d, digits=%d"),

  RSA_ENCRYPTION_DECRYPTION_FAILED(1150, "Error during RSA encryption/decryption"), RSA_SIGNING_FAILED(1151, "Error during siging with RSA key"),

  /* /------------- Encryption/Decryption ------------\ */
  STRING_ENCRYPTION_ERROR_AT_ENCRYPTION(2000, "Error during EncryptByString"), STRING_ENCRYPTION_ERROR_AT_DECRYPTION(2001, "Error during DecryptByString"), STRING_ENCRYPTION_BAD_ENCRYPTED_VALUE_FORMAT(
      2002, "The input encrypted value for the DecryptByString does not contain 2 parts separated by $ char."), PBE_ENCRYPTION_FAILED(3000, "Password Based Encryption failed"),

  /**
   * Codes in the 3000 range cover password-based encryption, and 4000 covers secret key
   * generation.
   */
  PBE_DECRYPTION_FAILED(3001, "Password Based Decryption failed"), SECRET_KEY_GENERATION_FAILED(4000, "Secret key generation failed"),

  /* /------------- KeyStore handling ------------\ */
  KEYSTORE_NOT_SUPPORTED_STORE_TYPE(20000, "Not supported keystore type %s at storeName: %s"), KEYSTORE_LOAD_FAILURE(20001, "KeyStore load failure for storeName: %s"), KEYSTORE_PRIVATE_KEY_READ_FAILED(
      20002, "Failed to read PrivateKey from keyStore: %s"), KEYSTORE_INVALID_ENTRY_HASH(20003, "Hash for keypair's public key is invalid. Key alias: %s"), @Deprecated KEYSTORE_CERTIFICATE_KEY_READ_FAILED(
      20004, "Failed to read %s type certificate for issuer: %s"), KEYSTORE_CREATE_FAILURE(20004, "KeyStore instance cannot be created "), KEYSTORE_CREATE_FROM_FILE_FAILED(20005,
      "The content of the file cannot be recognized as keystore. IssuerName: %s"),

  /**
   * Codes 20010 to 20014 cover converting, storing and loading certificates and keystore entries.
   */
  KEYSTORE_CONVERTING_CERTIFICATE_TO_X509_FAILED(20010, "Converting the certificate to X509Certificate is failed."), KEYSTORE_STORING_KEYSTORE_TO_BASE64_FAILED(20011,
      "Storing the keystore as base64 is failed."), KEYSTORE_STORING_CERTIFICATE_TO_BASE64_FAILED(20012, "Storing the certificate as base64 is failed."), KEYSTORE_CERTIFICATE_LOADING_FROM_FAILED(
      20013, "Failed to load certificate from file."), KEYSTORE_PRIVATEKEY_ENTRY_READ_FAILED(20014, "Failed to load PrivateKeyEntry with alias %s from KeyStore object"),

  /**
   * Codes in the 30000 range report entries missing from the KeyStoreRegistry, and two of the
   * templates take the issuer name.
   */
  CERT_READ_PRIVATEKEY_SIGNING_NOT_FOUND(30001, "PrivateKey type entry not found for the Proxy in the KeyStoreRegistry"), CERT_READ_PRIVATEKEY_ENCRYPTION_NOT_FOUND(30002,
      "No encryption keystore found for the Proxy"), CERT_READ_CERTIFICATE_SIGNING_NOT_FOUND_BY_ISSUER(30003,
      "Signing certificate element cannot be found in the KeyStoreRegistry for issuer name: %s"), CERT_READ_CERTIFICATE_ENCRYPTION_NOT_FOUND_BY_ISSUER(30004,
      "Encryption certificate element cannot be found in the KeyStoreRegistry for issuer name: %s");

  /**
   * Kept as a boxed Integer and compared with equals in getByCode.
   */
  private final Integer errorCode;
  private final String messageTemplate;

  private ErrorCodeEnum(Integer errorCode, String messageTemplate) {
    this.errorCode = errorCode;
    this.messageTemplate = messageTemplate;
  }

  /**
   * Scans the constants in declaration order and returns the first one whose code matches, or null
   * for an unknown or null code.
   */
  public static ErrorCodeEnum getByCode(Integer errorCode) {
    for (ErrorCodeEnum e : values()) {
      // KEYSTORE_CERTIFICATE_KEY_READ_FAILED shares code 20004 with KEYSTORE_CREATE_FAILURE, and
      // skipping it makes 20004 resolve to KEYSTORE_CREATE_FAILURE.
      if (e.getErrorCode().equals(errorCode) && e != KEYSTORE_CERTIFICATE_KEY_READ_FAILED)
        return e;
    }
    return null;
  }

  public Integer getErrorCode() {
    return errorCode;
  }

  /**
   * Too few parameters for the placeholders makes String.format throw
   * MissingFormatArgumentException, while extra parameters are ignored.
   */
  public String getMessage(Object[] messageParams) {
    if (messageParams != null) {
      // For example, KEYSTORE_LOAD_FAILURE with {"main"} gives "KeyStore load failure for
      // storeName: main".
      return String.format(messageTemplate, messageParams);
    }
    // With null parameters, the template comes back unformatted with placeholders such as %s left
    // as they are.
    return messageTemplate;
  }
}
