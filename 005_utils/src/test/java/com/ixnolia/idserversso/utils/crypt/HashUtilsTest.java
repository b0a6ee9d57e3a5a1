/*
 * Round-trips each HashUtils scheme: hash a password, then check the right password and a wrong
 * one. Where the scheme stores a cost, the test confirms that the params check accepts only the
 * cost that was used. The last test pins the error codes for malformed input and a null key.
 */
package com.ixnolia.idserversso.utils.crypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class HashUtilsTest {

  @Test
  public void bcryptHashChecksAndReportsRounds() {
    // Cost 4 is the lowest bcrypt allows, which keeps hashing quick in a test.
    String hash = HashUtils.bcryptCrypt("secret", 4);
    assertTrue(HashUtils.checkKeyBcrypt("secret", hash));
    assertFalse(HashUtils.checkKeyBcrypt("other", hash));
    assertTrue(HashUtils.checkParamsBcrypt(hash, 4));
    assertFalse(HashUtils.checkParamsBcrypt(hash, 5));
  }

  @Test
  public void pbkdf2HashChecksAndReportsIterations() {
    String hash = HashUtils.pbkdf2Crypt("secret", 1000);
    // The stored form begins with the prefix, then the iteration count and a '$', for example
    // PBKDF2_PREFIX followed by 1000$ and the rest.
    assertTrue(hash.startsWith(HashUtils.PBKDF2_PREFIX + "1000$"));
    assertTrue(HashUtils.checkKeyPbkdf2("secret", hash));
    assertFalse(HashUtils.checkKeyPbkdf2("other", hash));
    assertTrue(HashUtils.checkParamsPbdkf2(hash, 1000));
    assertFalse(HashUtils.checkParamsPbdkf2(hash, 2000));
  }

  @Test
  public void scryptHashChecksAndReportsTheParametersItWasMadeWith() {
    // n is log2 of N, so 10 means N = 1024, with r = 8 and p = 1.
    SCryptParameters params = new SCryptParameters(10, 8, 1);
    String hash = HashUtils.scryptCrypt("secret", params);
    assertTrue(HashUtils.checkKeyScrypt("secret", hash));
    assertFalse(HashUtils.checkKeyScrypt("other", hash));
    assertTrue(HashUtils.checkParamsScrypt(hash, params));
    // Changing only N or only p must make the check fail, so both are compared; the int overload
    // and the SCryptParameters overload are both exercised.
    assertFalse(HashUtils.checkParamsScrypt(hash, 11, 8, 1));
    assertFalse(HashUtils.checkParamsScrypt(hash, 10, 8, 2));
  }

  @Test
  public void shaHashesCheck() {
    String sha1 = HashUtils.sha1Crypt("secret");
    assertTrue(HashUtils.checkKeySha1("secret", sha1));
    assertFalse(HashUtils.checkKeySha1("other", sha1));

    String sha256 = HashUtils.sha256Crypt("secret", 5000);
    // SHA-256 crypt strings embed the round count as $5$rounds=5000$, and checkParamsSha2 accepts
    // only that count.
    assertTrue(sha256.startsWith("$5$rounds=5000$"));
    assertTrue(HashUtils.checkKeySha256("secret", sha256));
    assertFalse(HashUtils.checkKeySha256("other", sha256));
    assertTrue(HashUtils.checkParamsSha2(sha256, 5000));
    assertFalse(HashUtils.checkParamsSha2(sha256, 6000));

    String sha512 = HashUtils.sha512Crypt("secret", 5000);
    assertTrue(HashUtils.checkKeySha512("secret", sha512));
    assertFalse(HashUtils.checkKeySha512("other", sha512));
  }

  @Test
  public void malformedHashAndNullKeyAreRejected() {
    try {
      // A string that is not a complete PBKDF2 hash raises INVALID_HASH instead of returning
      // false.
      HashUtils.checkKeyPbkdf2("secret", "$pbkdf2_sha256$x");
      fail();
    } catch (IdServerSsoCryptLibException e) {
      assertEquals(ErrorCodeEnum.INVALID_HASH.getErrorCode(), e.getErrorCode());
    }
    try {
      // A null key raises EMPTY_PARAMETER; error codes are compared through getErrorCode, not by
      // enum identity.
      HashUtils.checkKeySha1(null, "x");
      fail();
    } catch (IdServerSsoCryptLibException e) {
      assertEquals(ErrorCodeEnum.EMPTY_PARAMETER.getErrorCode(), e.getErrorCode());
    }
  }
}
