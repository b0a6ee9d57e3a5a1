/*
 * Holds shared string constants: the UTF-8 charset name and its Charset object, RSA cipher
 * transformation strings, and the names of security providers and of provider key and certificate
 * classes.
 */
package com.ixnolia.idserversso.commons;

import java.nio.charset.Charset;

/**
 * Constant values
 */
public final class Constants {

	public static final String UTF8_CHARSET_NAME = "UTF-8";
	/**
	 * Charset.forName runs once when the class is initialized, and every JVM must support UTF-8,
	 * so this lookup does not fail.
	 */
	public static final Charset UTF8_CHARSET = Charset.forName(UTF8_CHARSET_NAME);



	public static final String CIPHER_RSA_ECB_PKCS1PADDING = "RSA/ECB/PKCS1Padding";
	public static final String CIPHER_RSA_PKCS1_15 = "RSA/NONE/PKCS1v1_5";
	public static final String CIPHER_RSA = "RSA";


	public static final String SECURITY_PROVIDER_LUNA = "LunaProvider";
	public static final String SECURITY_PROVIDER_SUNJCE = "SunJCE";
	public static final String LUNAKEYRSA_CLASS_QUALIFIED_NAME = "com.safenetinc.luna.provider.key.LunaPrivateKeyRsa";
	public static final String LUNACERTIFICATEX509_CLASS_QUALIFIED_NAME = "com.safenetinc.luna.provider.LunaCertificateX509";
}
