/*
 * Checks OcraUtil.generateOCRA against known OCRA vectors for SHA1, SHA256 and SHA512 suites,
 * covering a question only, a counter with a password, and a time step.
 */
package com.ixnolia.idserversso.utils.crypt;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Test vectors of RFC 6287, appendix C.
 */
public class OcraUtilTest {

  /**
   * The key lengths of 20, 32 and 64 bytes match the HMAC-SHA1, SHA256 and SHA512 suites that use
   * them.
   */
  private static final byte[] KEY20 = "12345678901234567890".getBytes(StandardCharsets.US_ASCII);
  private static final byte[] KEY32 = "12345678901234567890123456789012".getBytes(StandardCharsets.US_ASCII);
  private static final byte[] KEY64 = "1234567890123456789012345678901234567890123456789012345678901234".getBytes(StandardCharsets.US_ASCII);

  @Test
  public void questionOnlySha1() {
    // In the suite string, QN08 is an 8-digit numeric question and the 6 after SHA1 is the code
    // length; only the question changes between the two calls.
    assertEquals("237653", OcraUtil.generateOCRA("OCRA-1:HOTP-SHA1-6:QN08", KEY20, 0, "00000000", null, null, 0, 0));
    assertEquals("243178", OcraUtil.generateOCRA("OCRA-1:HOTP-SHA1-6:QN08", KEY20, 0, "11111111", null, null, 0, 0));
  }

  @Test
  public void counterAndPasswordSha256() {
    // The C part of the suite takes the counter, here 0, and the PSHA1 part takes the 40-hex-digit
    // value as the password hash.
    assertEquals("65347737", OcraUtil.generateOCRA("OCRA-1:HOTP-SHA256-8:C-QN08-PSHA1", KEY32, 0, "12345678",
        "7110eda4d09e062aa5e4a390b0a572ac0d2c0220", null, 0, 0));
  }

  @Test
  public void timeStepSha512() {
    // T1M means one-minute steps, so the step count times 60000 ms gives a timestamp exactly on a
    // step boundary.
    long timeStamp = 0x132d0b6L * 60000;
    assertEquals("95209754", OcraUtil.generateOCRA("OCRA-1:HOTP-SHA512-8:QN08-T1M", KEY64, 0, "00000000", null, null, timeStamp, 0));
    // The time is one minute later and the last argument is 1, yet the code must be the same as
    // the previous call's.
    assertEquals("95209754", OcraUtil.generateOCRA("OCRA-1:HOTP-SHA512-8:QN08-T1M", KEY64, 0, "00000000", null, null, timeStamp + 60000, 1));
  }
}
