package com.ixnolia.idserversso.utils.crypt;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;

/**
 * HMAC based one-time password calculation (RFC 4226 dynamic truncation), used for TOTP and OCRA responses.
 */
public class TotpUtils {

  /**
   * Calculates the HMAC of the message with the key, truncates it dynamically and returns the given number of digits.
   *
   * @param key the shared secret
   * @param crypto the HMAC algorithm (HmacSHA1, HmacSHA256 or HmacSHA512)
   * @param codeDigits number of digits of the result
   * @param msg the message
   * @return the zero-padded decimal code
   */
  public static String encrypt(byte[] key, String crypto, int codeDigits, byte[] msg) {
    byte[] hash;
    try {
      Mac hmac = Mac.getInstance(crypto);
      hmac.init(new SecretKeySpec(key, "RAW"));
      hash = hmac.doFinal(msg);
    } catch (Exception e) {
      throw new IdServerSsoCryptLibException(e, ErrorCodeEnum._GENERAL_OTHER_ERROR);
    }
    int offset = hash[hash.length - 1] & 0xf;
    int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16) | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
    long otp = binary % (long) Math.pow(10, codeDigits);
    return StringUtils.leftPad(Long.toString(otp), codeDigits, '0');
  }
}
