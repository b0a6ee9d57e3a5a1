/*
 * Tests KeyStoreUtils against the test.p12 and test.jks resources: loading stores by explicit or
 * detected type, reading private keys by alias and password, and the public-key hash that
 * identifies an entry. It also covers loading certificates from Base64 text and a PEM stream, the
 * hex-to-Base64 thumbprint, and Base64Util's URL-safe alphabet. Each failure case checks the error
 * code of IdServerSsoCryptLibException. Both stores open with the store password changeit.
 */
package com.ixnolia.idserversso.utils.crypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class KeyStoreUtilsTest {

  /**
   * Passes no store type, leaving the type to be found from the bytes; the resource name is the
   * last argument.
   */
  static KeyStore load(String name) throws Exception {
    return KeyStoreUtils.createKeyStore(KeyStoreUtilsTest.class.getResourceAsStream("/" + name), "changeit", name);
  }

  @Test
  public void loadsTypedPkcs12AndReadsItsKey() throws Exception {
    // The typed overload takes the type and a label before the password, an order that differs
    // from load's.
    KeyStore ks = KeyStoreUtils.createKeyStore(getClass().getResourceAsStream("/test.p12"), KeyStoreUtils.KEYSTORE_TYPE_PKCS12, "p12", "changeit");
    KeyStore.PrivateKeyEntry entry = KeyStoreUtils.readFirstPrivateKeyByAlias(ks, "changeit", "p12");
    assertEquals("RSA", entry.getPrivateKey().getAlgorithm());
    // An alias that is not in the store gives null, not an exception.
    assertNull(KeyStoreUtils.readPrivateKeyByAlias("missing", ks, "changeit", "p12"));
    try {
      // PEM is not a keystore type this utility accepts, so creation raises
      // KEYSTORE_NOT_SUPPORTED_STORE_TYPE.
      KeyStoreUtils.createKeyStore(getClass().getResourceAsStream("/test.p12"), "PEM", "p12", "changeit");
      fail();
    } catch (IdServerSsoCryptLibException e) {
      assertEquals(ErrorCodeEnum.KEYSTORE_NOT_SUPPORTED_STORE_TYPE.getErrorCode(), e.getErrorCode());
    }
  }

  @Test
  public void recognisesJksFromBytesAndBase64() throws Exception {
    KeyStore jks = load("test.jks");
    // In test.jks the key password keypass differs from the store password changeit, so reading
    // the key needs keypass. A wrong password raises KEYSTORE_PRIVATE_KEY_READ_FAILED, whereas a
    // missing alias gives null.
    assertNotNull(KeyStoreUtils.readPrivateKeyByAlias("test", jks, "keypass", "jks"));
    try {
      KeyStoreUtils.readPrivateKeyByAlias("test", jks, "wrong", "jks");
      fail();
    } catch (IdServerSsoCryptLibException e) {
      assertEquals(ErrorCodeEnum.KEYSTORE_PRIVATE_KEY_READ_FAILED.getErrorCode(), e.getErrorCode());
    }

    // toBase64 serializes the whole store with the password, and the String overload of
    // createKeyStore loads it back; equal certificates under the alias test show the round trip
    // kept the entry.
    KeyStore copy = KeyStoreUtils.createKeyStore(KeyStoreUtils.toBase64(jks, "changeit"), "changeit", "b64");
    assertEquals(jks.getCertificate("test"), copy.getCertificate("test"));
    try {
      // Three bytes match no store format, which raises KEYSTORE_CREATE_FROM_FILE_FAILED.
      KeyStoreUtils.createKeyStore(new byte[] {1, 2, 3}, "changeit", "junk");
      fail();
    } catch (IdServerSsoCryptLibException e) {
      assertEquals(ErrorCodeEnum.KEYSTORE_CREATE_FROM_FILE_FAILED.getErrorCode(), e.getErrorCode());
    }
  }

  @Test
  public void publicKeyHashIdentifiesTheEntry() throws Exception {
    KeyStore ks = load("test.p12");
    // The id is 64 characters long. Upper-casing it must fail the check, so the comparison is
    // case-sensitive and the id holds lowercase letters.
    String id = KeyStoreUtils.hashPublicKey("test", ks, "changeit");
    assertEquals(64, id.length());
    assertNotNull(KeyStoreUtils.readByAliasAndCheckId("test", id, ks, "changeit", "p12"));
    try {
      KeyStoreUtils.readByAliasAndCheckId("test", id.toUpperCase(), ks, "changeit", "p12");
      fail();
    } catch (IdServerSsoCryptLibException e) {
      assertEquals(ErrorCodeEnum.KEYSTORE_INVALID_ENTRY_HASH.getErrorCode(), e.getErrorCode());
    }
  }

  @Test
  public void publicKeyHashOfTrustedCertificateAlias() throws Exception {
    KeyStore ks = load("test.jks");
    // A trusted-certificate entry that copies the key entry's certificate must give the same hash,
    // so the kind of entry does not change the result.
    ks.setCertificateEntry("ca", ks.getCertificate("test"));
    assertEquals(KeyStoreUtils.hashPublicKey("test", ks, "keypass"), KeyStoreUtils.hashPublicKey("ca", ks, "keypass"));
  }

  @Test
  public void loadsDerAndPemCertificatesAndRoundTripsBase64() throws Exception {
    X509Certificate cert = (X509Certificate) load("test.p12").getCertificate("test");
    // toBase64 and the String overload of loadCertificate round-trip a certificate. The PEM below
    // wraps the same encoded bytes in BEGIN and END lines for the InputStream overload.
    String b64 = KeyStoreUtils.toBase64(cert);
    assertEquals(cert, KeyStoreUtils.loadCertificate(b64));
    String pem = "-----BEGIN CERTIFICATE-----\n" + Base64.encodeBase64String(cert.getEncoded()) + "\n-----END CERTIFICATE-----\n";
    InputStream in = new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII));
    assertEquals(cert, KeyStoreUtils.loadCertificate(in));
    try {
      // Bytes that are not a certificate raise KEYSTORE_CONVERTING_CERTIFICATE_TO_X509_FAILED.
      KeyStoreUtils.loadCertificate(new byte[] {1, 2, 3});
      fail();
    } catch (IdServerSsoCryptLibException e) {
      assertEquals(ErrorCodeEnum.KEYSTORE_CONVERTING_CERTIFICATE_TO_X509_FAILED.getErrorCode(), e.getErrorCode());
    }
  }

  @Test
  public void pkiThumbprintEncodesTheDigestBytes() throws Exception {
    // The input is hex: each pair of digits becomes one byte, and the bytes come back Base64
    // encoded.
    assertEquals("QUI=", KeyStoreUtils.calculatePkiThumbprint("4142", KeyStoreUtils.CHARSET_WINDOWS_1250));
    // 0xc8 is above 0x7f, and the result must still decode to exactly these bytes even though a
    // windows-1250 charset is given.
    assertArrayEquals(new byte[] {(byte) 0xc8, 0x01}, Base64.decodeBase64(KeyStoreUtils.calculatePkiThumbprint("c801", KeyStoreUtils.CHARSET_WINDOWS_1250)));
    try {
      // An odd number of hex digits cannot form whole bytes, so it raises INVALID_HASH.
      KeyStoreUtils.calculatePkiThumbprint("414", KeyStoreUtils.CHARSET_WINDOWS_1252);
      fail();
    } catch (IdServerSsoCryptLibException e) {
      assertEquals(ErrorCodeEnum.INVALID_HASH.getErrorCode(), e.getErrorCode());
    }
  }

  @Test
  public void urlSafeBase64RoundTrip() throws Exception {
    byte[] data = {(byte) 0xfb, (byte) 0xff, (byte) 0xbf};
    // The bytes 0xfb 0xff 0xbf split into the 6-bit groups 62, 63, 62 and 63, the only two values
    // whose characters differ between the Base64 alphabets. URL-safe encoding gives - and _, and
    // three bytes need no padding.
    assertEquals("-_-_", Base64Util.encodeURLSafeString(data));
    assertArrayEquals(data, Base64Util.decode("-_-_"));
    // The String overloads round-trip non-ASCII text through the URL-safe form.
    assertEquals("\u00e9t\u00e9", Base64Util.decodeString(Base64Util.encodeURLSafeString("\u00e9t\u00e9")));
  }
}
