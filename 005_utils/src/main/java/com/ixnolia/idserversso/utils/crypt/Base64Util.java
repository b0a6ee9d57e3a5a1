/*
 * Wraps Commons Codec Base64 for URL-safe encoding and for decoding. The String overloads turn
 * text into UTF-8 bytes before calling the byte[] methods, and the *String variants turn the
 * resulting bytes back into UTF-8 text.
 */
package com.ixnolia.idserversso.utils.crypt;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;

/**
 * Utilities for base64 encoding and decoding.
 */
public class Base64Util {

  public static String encodeURLSafeString(String source) throws UnsupportedEncodingException {
    return StringUtils.newStringUtf8(encodeURLSafe(source));
  }

  public static String encodeURLSafeString(byte[] source) {
    return StringUtils.newStringUtf8(encodeURLSafe(source));
  }

  public static byte[] encodeURLSafe(String source) throws UnsupportedEncodingException {
    return encodeURLSafe(source.getBytes("UTF-8"));
  }

  public static byte[] encodeURLSafe(byte[] source) {
    // The flags ask for no line chunking and the URL-safe alphabet, which emits '-' and '_'
    // instead of '+' and '/' and adds no padding.
    return Base64.encodeBase64(source, false, true);
  }

  public static String decodeString(String source) throws UnsupportedEncodingException {
    return StringUtils.newStringUtf8(decode(source));
  }

  public static byte[] decode(String source) throws UnsupportedEncodingException {
    return decode(source.getBytes("UTF-8"));
  }

  public static byte[] decode(byte[] source) {
    // decodeBase64 reads both the standard and the URL-safe alphabets, so unpadded output from
    // encodeURLSafe decodes here.
    return Base64.decodeBase64(source);
  }
  
}
