package com.ixnolia.idserversso.utils.crypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class PkiUtilsTest {

  private static final String RSA = "RSA/ECB/PKCS1Padding";

  @Test
  public void rsaRoundTrip() throws Exception {
    KeyStore.PrivateKeyEntry entry = KeyStoreUtils.readFirstPrivateKeyByAlias(KeyStoreUtilsTest.load("test.p12"), "changeit", "p12");
    byte[] data = "state-1;x".getBytes(StandardCharsets.UTF_8);
    byte[] enc = PkiUtils.encryptRsaWithPublicKey(data, (RSAPublicKey) entry.getCertificate().getPublicKey(), RSA, "SunJCE");
    assertFalse(Arrays.equals(data, enc));
    assertArrayEquals(data, PkiUtils.decryptRsaWithPrivateKey(enc, entry.getPrivateKey(), RSA, "SunJCE"));
    try {
      PkiUtils.decryptRsaWithPrivateKey(data, entry.getPrivateKey(), RSA, "SunJCE");
      fail();
    } catch (IdServerSsoCryptLibException e) {
      assertEquals(ErrorCodeEnum.RSA_ENCRYPTION_DECRYPTION_FAILED.getErrorCode(), e.getErrorCode());
    }
  }

  @Test
  public void pbeIsDeterministicAndDecryptsWithTheDerivedKey() throws Exception {
    char[] password = "masking".toCharArray();
    byte[] salt = "saltsalt".getBytes(StandardCharsets.US_ASCII);
    byte[] iv = new byte[16];
    byte[] data = "ABCDEFGH".getBytes(StandardCharsets.US_ASCII);
    byte[] enc = PkiUtils.enryptPBE(data, password, "SunJCE", salt, iv, "PBKDF2WithHmacSHA256", "AES", "AES/CBC/PKCS5Padding", 1000, 128);
    assertArrayEquals(enc, PkiUtils.enryptPBE(data, password, "SunJCE", salt, iv, "PBKDF2WithHmacSHA256", "AES", "AES/CBC/PKCS5Padding", 1000, 128));

    byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(password, salt, 1000, 128)).getEncoded();
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
    assertArrayEquals(data, cipher.doFinal(enc));

    try {
      PkiUtils.enryptPBE(data, password, "SunJCE", salt, iv, "NoSuchKdf", "AES", "AES/CBC/PKCS5Padding", 1000, 128);
      fail();
    } catch (IdServerSsoCryptLibException e) {
      assertEquals(ErrorCodeEnum.SECRET_KEY_GENERATION_FAILED.getErrorCode(), e.getErrorCode());
    }
    try {
      PkiUtils.enryptPBE(data, password, "SunJCE", salt, new byte[3], "PBKDF2WithHmacSHA256", "AES", "AES/CBC/PKCS5Padding", 1000, 128);
      fail();
    } catch (IdServerSsoCryptLibException e) {
      assertEquals(ErrorCodeEnum.PBE_ENCRYPTION_FAILED.getErrorCode(), e.getErrorCode());
    }
  }
}
