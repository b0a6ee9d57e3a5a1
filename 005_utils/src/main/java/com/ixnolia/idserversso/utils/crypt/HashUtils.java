package com.ixnolia.idserversso.utils.crypt;

import com.ixnolia.idserversso.utils.log.LogUtils;
import com.lambdaworks.crypto.PBKDF;
import com.lambdaworks.crypto.SCryptUtil;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.codec.digest.Sha2Crypt;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.springframework.security.crypto.bcrypt.BCrypt;

/**
 * Class for hashUtils methods.
 * <p>
 * Password hashes generates in MCF (Modular Crypt Format) format.
 * <p>
 * This HashUtils contains generators and verifiers for BCRYPT, PBKDF2-HMAC-SHA-256, SCRYPT, SHA-1, SHA-256 and
 * SHA-512 based hashes.
 */
public class HashUtils {

  /**
   * MCF prefix for SCRYPT algorithm based hashes. The value is {@value}.
   */
  public static final String SCRYPT_PREFIX = "$s0$";

  /**
   * MCF prefix for BCRYPT algorithm based hashes. The value is {@value}.
   */
  public static final String BCRYPT_PREFIX = "$2a$";
  /**
   * MCF prefix for SHA-1 algorithm based hashes. The value is {@value}.
   */
  public static final String SHA1_PREFIX = "$sha1$";
  /**
   * MCF prefix for PBKDF2-HMAC-SHA-256 algorithm based hashes. The value is {@value}.
   */
  public static final String PBKDF2_PREFIX = "$pbkdf2_sha256$";
  /**
   * MCF prefix for SHA-256 algorithm based hashes. The value is {@value}.
   */
  public static final String SHA256_PREFIX = "$5$";
  /**
   * MCF prefix for SHA-512 algorithm based hashes. The value is {@value}.
   */
  public static final String SHA512_PREFIX = "$6$";

  private static Logger LOGGER = LogUtils.getLogger(HashUtils.class);

  static final String BASE64_CHARS = "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
  // SHA1
  private static final String ALGORITHM_NAME_SHA1 = "SHA-1";
  // SHA2
  private static final String UTF8_ENC_NAME = "UTF-8";
  private static final int SHA_SALT_LENGTH = 8;
  private static final String ROUNDS_PREFIX = "rounds=";
  private static final Pattern MCF_PATTERN_SHA = Pattern.compile("^(\\$[56]\\$rounds=(\\d+)\\$[\\.\\/a-zA-Z0-9]{1,16})\\$[\\=\\+\\.\\/a-zA-Z0-9]+");

  // PBKDF2
  private static final String PBKDF2_MAC_ALGORITHM = "HmacSHA256";
  private static final String SHA1PRNG_RND_ALGORITHM = "SHA1PRNG";
  private static final int PBKDF2_LENGTH_DERIVED_KEY = 32;
  private static final Pattern MCF_PATTERN_PBKDF2 = Pattern.compile("^\\$pbkdf2_sha256\\$(\\d+)\\$([\\=\\+\\.\\/a-zA-Z0-9]+)\\$[\\=\\+\\.\\/a-zA-Z0-9]+");

  // SCRYPT

  private static final Pattern MCF_PATTERN_SCRYPT = Pattern.compile("^\\$s0\\$([a-fA-F0-9]+)\\$([\\=\\+\\.\\/a-zA-Z0-9]+)\\$[\\=\\+\\.\\/a-zA-Z0-9]+");

  // BCRYPT
  private static final Pattern MCF_PATTERN_BCRYPT = Pattern.compile("^\\$2a\\$(\\d{1,2})\\$[\\=\\+\\.\\/a-zA-Z0-9]+");

  // Common
  private static final int PBKDF2_SALT_LENGTH = 8;

  /**
   * <p>Generates BCRYPT algorithm based hashUtils and base64 encoded hash with MCF prefix from the key.
   * 
   * @param logRounds rounds number of iterations.
   * @param key the password.
   * @return non-null salted secure bcrypt hashUtils MCF format.
   * 
   */
  public static String bcryptCrypt(String key, int logRounds) {

    String salt = BCrypt.gensalt(logRounds);
    return BCrypt.hashpw(key, salt);
  }

  /**
   * Checks the key on BCRYPT algorithm base with the given hashUtils in MCF format.
   * 
   * @param key the password.
   * @param hashMCF the hashUtils mcf string.
   * @return boolean result.
   */
  public static boolean checkKeyBcrypt(String key, String hashMCF) {
    checkForNullParam(key, hashMCF);
    return BCrypt.checkpw(key, hashMCF);
  }

  /**
   * Checks the key on PBKDF2-HMAC-SHA-256 algorithm base with the given hashUtils in MCF format.
   * 
   * @param key the password.
   * @param hashMCF the hashUtils mcf string.
   * @return boolean result.
   */
  public static boolean checkKeyPbkdf2(String key, String hashMCF) {
    checkForNullParam(key, hashMCF);

    Matcher m = getMatcherOrThrowException(MCF_PATTERN_PBKDF2, hashMCF);
    int iterations = Integer.parseInt(m.group(1));
    byte[] salt = Base64.decodeBase64(toOrigCryptBase64Value(m.group(2)));

    String generatedHash = pbkdf2Crypt(key, salt, iterations);
    return hashesEqual(generatedHash, hashMCF);
  }

  public static boolean checkKeyScrypt(String key, String hashMcf) {
    checkForNullParam(key, hashMcf);
    getMatcherOrThrowException(MCF_PATTERN_SCRYPT, hashMcf);

    // Restores the padding and '+' chars removed from the salt and hash parts when the hash was stored
    String[] parts = hashMcf.split("\\$");

    // There are 5 parts separated by $ char.
    if (parts.length == 5) {
      parts[3] = toOrigCryptBase64Value(parts[3]);
      parts[4] = toOrigCryptBase64Value(parts[4]);
      hashMcf = org.apache.commons.lang3.StringUtils.join(parts, "$");
    }
    return SCryptUtil.check(key, hashMcf);
  }

  /**
   * Checks the clear text key with the given hashUtils using SHA-1 algorithm.
   * 
   * @param key the password.
   * @param hash hashUtils
   * @return boolean result.
   */
  public static boolean checkKeySha1(String key, String hash) {
    checkForNullParam(key, hash);

    String generatedHash = sha1Crypt(key);
    return hashesEqual(generatedHash, hash);
  }

  /**
   * Checks the clear text key with the given hashUtils using SHA-256 algorithm.
   * 
   * @param key the password.
   * @param hashMCF hashUtils.
   * @return boolean result.
   */
  public static boolean checkKeySha256(String key, String hashMCF) {
    checkForNullParam(key, hashMCF);

    String salt = getSaltFromShaMCF(hashMCF);
    String generatedHash = sha256Crypt(key, salt);

    LOGGER.debug("checkKeySha256 - salt: {}", salt);

    return hashesEqual(generatedHash, hashMCF);
  }

  /**
   * Checks the clear text key with the given hashUtils using SHA-512 algorithm.
   * 
   * @param key the password.
   * @param hashMCF hashUtils mcf.
   * @return boolean result.
   */
  public static boolean checkKeySha512(String key, String hashMCF) {
    checkForNullParam(key, hashMCF);

    String salt = getSaltFromShaMCF(hashMCF);
    String generatedHash = sha512Crypt(key, salt);

    LOGGER.debug("checkKeySha512 - salt: {}", salt);

    return hashesEqual(generatedHash, hashMCF);
  }

  /**
   * Checks well formed BCRYPT hashUtils params with rounds as defined by the caller.
   * <p>
   * 
   * @param hashMCF the hashUtils.
   * @param logRounds expected cpuCost.
   * @return boolean result.
   */
  public static boolean checkParamsBcrypt(String hashMCF, final int logRounds) {
    checkForNullParam(hashMCF);

    Matcher m = getMatcherOrThrowException(MCF_PATTERN_BCRYPT, hashMCF);
    int logRoundsHash = Integer.parseInt(m.group(1));

    return logRoundsHash == logRounds;
  }

  /**
   * Checks well formed PBKDF2 hashUtils params with etc iteration as defined by the caller.
   * <p>
   * 
   * @param hashMCF the hashUtils.
   * @param iterations expected iterations.
   * @return boolean result.
   */
  public static boolean checkParamsPbdkf2(String hashMCF, final int iterations) {
    checkForNullParam(hashMCF);

    Matcher m = getMatcherOrThrowException(MCF_PATTERN_PBKDF2, hashMCF);
    int iterationsHash = Integer.parseInt(m.group(1));

    return iterationsHash == iterations;
  }

  /**
   * Checks well formed SCrypt hashUtils params with parameter as defined by the caller.
   * <p>
   * 
   * @param hashMCF the hashUtils.
   * @param sCryptParameters parameters N,r,p.
   * @return boolean result.
   */
  public static boolean checkParamsScrypt(String hashMCF, SCryptParameters sCryptParameters) {
    return checkParamsScrypt(hashMCF, sCryptParameters.getN(), sCryptParameters.getR(), sCryptParameters.getP());
  }

  /**
   * Checks well formed SCrypt hashUtils params with parameter as defined by the caller.
   * <p>
   * 
   * @param hashMCF the hashUtils.
   * @param cpuCost expected CPU cost parameter (log2 of N).
   * @param memoryCost expected memory cost parameter.
   * @param parallelization expected parallelization cost parameter.
   * @return boolean result.
   */
  public static boolean checkParamsScrypt(String hashMCF, final int cpuCost, final int memoryCost, final int parallelization) {
    checkForNullParam(hashMCF);

    Matcher m = getMatcherOrThrowException(MCF_PATTERN_SCRYPT, hashMCF);
    String paramOctets = m.group(1);

    int paramInt = Integer.parseInt(paramOctets, 16);

    int log2cpuCostHash = (paramInt >> 16);
    int memoryCostHash = (paramInt >> 8) & 0xff;
    int parallelizationHash = paramInt & 0xff;

    return (log2cpuCostHash == cpuCost && memoryCostHash == memoryCost && parallelizationHash == parallelization);
  }

  /**
   * Checks well formed SHA-1 hashUtils params with parameter as defined by the caller. This check checks whether the
   * used algorithm is SHA-1 or not.
   * <p>
   * 
   * @param algorithmInUseParam the string containing the algorithm's parameter
   * @return boolean result.
   */
  public static boolean checkParamsSha1(String algorithmInUseParam) {
    checkForNullParam(algorithmInUseParam);

    return algorithmInUseParam.contains(ALGORITHM_NAME_SHA1);
  }

  /**
   * Checks well formed SHA-x(256,512) hashUtils params with rounds value in hashUtils as defined by the caller.
   * <p>
   * 
   * @param hashMCF the hashUtils.
   * @param rounds expected rounds value.
   * @return boolean result.
   */
  public static boolean checkParamsSha2(String hashMCF, int rounds) {
    checkForNullParam(hashMCF);

    Matcher m = getMatcherOrThrowException(MCF_PATTERN_SHA, hashMCF);
    int roundsHash = Integer.parseInt(m.group(2));

    return roundsHash == rounds;
  }

  public static String pbkdf2Crypt(String key, int iterations) {
    byte[] salt = generatePbkdf2Salt();
    return pbkdf2Crypt(key, salt, iterations);
  }

  /**
   * Generates secure password hashUtils to be stored in database.
   * 
   * @param key the password.
   * @param scryptParameters Parameters N,r,p.
   * @return Salted secure scrypt hashUtils in MCF format.
   */
  public static String scryptCrypt(String key, SCryptParameters scryptParameters) {
    return scryptCrypt(key, scryptParameters.getN(), scryptParameters.getR(), scryptParameters.getP());
  }

  /**
   * Generates secure password hashUtils to be stored in database.
   * <p>
   * Example <code>
   * <pre>
   * String hashBase64 = HashUtils.scryptCrypt(userPassword, 16, 64, 2)</pre></code>
   * 
   * @param key the password.
   * @param cpuCost CPU cost parameter (log2 of N).
   * @param memoryCost memory cost parameter.
   * @param parallelization parallelization cost parameter.
   * @return Salted secure scrypt hashUtils in MCF format.
   */
  public static String scryptCrypt(String key, final int cpuCost, final int memoryCost, final int parallelization) {

    String hashMcf = SCryptUtil.scrypt(key, Double.valueOf(Math.pow(2, cpuCost)).intValue(), memoryCost, parallelization);
    hashMcf = toStoredCryptBase64Value(hashMcf);
    return hashMcf;
  }

  /**
   * <p>Generates SHA1 algorithm based hashUtils and base64 encoded with MCF prefix from the key.
   * 
   * @param key the password.
   * @return non-null hashUtils MCF format.
   * 
   */
  public static String sha1Crypt(String key) {
    try {
      String hashValue = Base64.encodeBase64String(DigestUtils.sha1(key));
      return SHA1_PREFIX + "$$" + toStoredCryptBase64Value(hashValue);
    } catch (Exception e) {
      throw new IdServerSsoCryptLibException(ErrorCodeEnum.HASH_GENERATION_FAILED, e);
    }
  }

  /**
   * <p>Generates SHA-256 algorithm based hashUtils and base64 encoded hash with MCF prefix from the key.
   * <p>Hash result format:
   * 
   * <pre>
   * +---------------------+
   * |  $5$rounds=&lt;ROUNDS&gt;$&lt;SALT&gt;$&lt;HASH&gt;
   * +---------------------+
   * </pre>
   * 
   * @param key The key to hash.
   * @param rounds The number of rounds to use for hash generation.
   * @return non-null salted secure sha256 hashUtils MCF format.
   */
  public static String sha256Crypt(String key, int rounds) {
    String salt = SHA256_PREFIX + ROUNDS_PREFIX + rounds + "$" + generateB64Salt(SHA_SALT_LENGTH);

    return sha256Crypt(key, salt);
  }

  /**
   * <p>Generates SHA-512 algorithm based hashUtils and base64 encoded hash with MCF prefix from the password.
   * <p>Hash result format:
   * 
   * <pre>
   * +---------------------+
   * |  $6$rounds=&lt;ROUNDS&gt;$&lt;SALT&gt;$&lt;HASH&gt;
   * +---------------------+
   * </pre>
   * 
   * @param key the password.
   * @param rounds The number of rounds to use for hash generation.
   * @return non-null salted secure SHA-512 hashUtils MCF format.
   */
  public static String sha512Crypt(String key, int rounds) {
    String salt = SHA512_PREFIX + ROUNDS_PREFIX + rounds + "$" + generateB64Salt(SHA_SALT_LENGTH);

    return sha512Crypt(key, salt);
  }

  public static byte[] generateByteSalt(int noOfBytes) {
    byte salt[] = new byte[noOfBytes];
    SecureRandom sr = null;

    try {
      sr = SecureRandom.getInstance(SHA1PRNG_RND_ALGORITHM);
      sr.nextBytes(salt);
    } catch (NoSuchAlgorithmException e1) {
      throw new IdServerSsoCryptLibException(ErrorCodeEnum._GENERAL_OTHER_ERROR, e1);
    }
    return salt;
  }

  /**
   * Generates initialization vector for a given cipher using SHA1PRNG algorithm
   * 
   * @param cipher - Cipher to generate init vector for
   * @return raw init vector for the given cipher
   */
  public static byte[] generateInitVector(Cipher cipher) {
    byte[] initVector = new byte[cipher.getBlockSize()];
    try {
      SecureRandom.getInstance(SHA1PRNG_RND_ALGORITHM).nextBytes(initVector);
    } catch (Exception ex) {
      throw new IdServerSsoCryptLibException(ErrorCodeEnum._GENERAL_OTHER_ERROR, ex);
    }
    return initVector;
  }

  private static void checkForNullParam(Object... params) throws IllegalArgumentException {
    for (Object o : params) {
      if (o == null) {
        throw new IdServerSsoCryptLibException(ErrorCodeEnum.EMPTY_PARAMETER);
      }
    }
  }

  @Deprecated
  private static void checkForBlankParam(Object... params) throws IllegalArgumentException {
    for (Object o : params) {
      if (o == null || ((o instanceof String) && StringUtils.isBlank((String) o))) {
        throw new IdServerSsoCryptLibException(ErrorCodeEnum.EMPTY_PARAMETER);
      }
    }
  }

  private static String completeB64String(String s) {
    if (s == null) {
      return null;
    }
    int m = s.length() % 4;
    int size = (m == 0 ? s.length() : s.length() + 4 - m);
    return StringUtils.rightPad(s, size, '=');
  }

  private static String generateB64Salt(int length) {
    StringBuilder salt = new StringBuilder(length);
    for (int i = 1; i <= length; i++) {
      salt.append(BASE64_CHARS.charAt((new SecureRandom()).nextInt(BASE64_CHARS.length())));
    }
    return salt.toString();
  }

  private static byte[] generatePbkdf2Salt() {
    return generateByteSalt(PBKDF2_SALT_LENGTH);
  }

  private static byte[] getBytesUtf8(String key) {
    try {
      return key.getBytes(UTF8_ENC_NAME);
    } catch (UnsupportedEncodingException e) {
      throw new IdServerSsoCryptLibException(ErrorCodeEnum._GENERAL_OTHER_ERROR, e);
    }
  }

  private static boolean hashesEqual(String generatedHash, String storedHash) {
    return MessageDigest.isEqual(getBytesUtf8(generatedHash), getBytesUtf8(storedHash));
  }

  private static Matcher getMatcherOrThrowException(Pattern pattern, String hashMCF) {
    Matcher matcher = pattern.matcher(hashMCF);
    if (matcher == null || matcher.find() == false) {
      throw new IdServerSsoCryptLibException(ErrorCodeEnum.INVALID_HASH);
    }
    return matcher;
  }

  private static String getSaltFromShaMCF(String hashMCF) {
    Matcher m = getMatcherOrThrowException(MCF_PATTERN_SHA, hashMCF);
    return m.group(1);
  }

  private static String pbkdf2Crypt(String key, byte[] salt, int iterations) {

    try {
      byte[] hashBytes = PBKDF.pbkdf2(PBKDF2_MAC_ALGORITHM, getBytesUtf8(key), salt, iterations, PBKDF2_LENGTH_DERIVED_KEY);

      StringBuilder hash = new StringBuilder(PBKDF2_PREFIX);
      hash.append(iterations);
      hash.append("$");

      // base64 encoding removed padding '=' chars
      hash.append(toStoredCryptBase64Value(Base64.encodeBase64String(salt)));
      hash.append("$");
      hash.append(toStoredCryptBase64Value(Base64.encodeBase64String(hashBytes)));

      return hash.toString();
    } catch (GeneralSecurityException e) {
      throw new IdServerSsoCryptLibException(ErrorCodeEnum.HASH_GENERATION_FAILED, e);
    }
  }

  private static String sha256Crypt(String key, String salt) {
    byte[] keyBytes = getBytesUtf8(key);
    return Sha2Crypt.sha256Crypt(keyBytes, salt);
  }

  private static String sha512Crypt(String key, String salt) {
    byte[] keyBytes = getBytesUtf8(key);
    return Sha2Crypt.sha512Crypt(keyBytes, salt);
  }

  /**
   * Create the OpenID hash of the access_token value for the id_token's at_hash claim.
   * 
   * @param accessToken - the access token
   * @param digestAlgorithm - digest algorithm used for hashing
   * @return hex-encoded string representation of the left-most half of hash of access_token value
   */
  public static String createOpenIDAtHash(String accessToken, String digestAlgorithm) {
    try {
      MessageDigest digest = MessageDigest.getInstance(digestAlgorithm);
      return Hex.encodeHexString(DigestUtils.updateDigest(digest, accessToken).digest()).substring(0, digest.getDigestLength());
    } catch (Exception ex) {
      throw new IdServerSsoCryptLibException(ex, ErrorCodeEnum._GENERAL_OTHER_ERROR);
    }
  }

  /**
   * Encodes the input {@code s} param for the caller to store it. (removes padding and replace + with . chars)
   * 
   * @param s - String to encode
   * @return result the encoded string for the caller
   */
  private static String toStoredCryptBase64Value(String s) {
    return s.replace("=", "").replace('+', '.');
  }

  /**
   * Transforms the {@code s} param for the caller to parse it. (replaces . with + chars and completes b64 string with
   * padding)
   * 
   * @param s - String to transform
   * @return result the string ready for parsing
   */
  private static String toOrigCryptBase64Value(String s) {
    return completeB64String(s.replace('.', '+'));
  }
}
