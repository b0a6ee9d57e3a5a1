/*
 * Turns a state id into a relay-state string and back, either by plain URL encoding or by RSA
 * encryption carried as Base64 text. The key and certificate variants use the Luna provider with
 * RSA/NONE/PKCS1v1_5 when the key or certificate class is the Luna one, and SunJCE with
 * RSA/ECB/PKCS1Padding otherwise. Both sides must therefore use a matching key pair. A null key or
 * certificate skips encryption entirely.
 */
package com.ixnolia.idserversso.commons.web;

import com.ixnolia.idserversso.commons.Constants;
import com.ixnolia.idserversso.commons.ErrorCodeEnum;
import com.ixnolia.idserversso.commons.IdServerSsoCommonsException;
import com.ixnolia.idserversso.utils.crypt.PkiUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import org.apache.commons.codec.binary.Base64;

public class RelayState {

	/**
	 * Inverse of generate(String): plus signs and percent escapes are decoded, so "a+b%3B" becomes
	 * "a;b".
	 */
	public static String evaluate(String relayState) {
		try {
			return URLDecoder.decode(relayState, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			throw new IdServerSsoCommonsException(ex, ErrorCodeEnum._GENERAL_OTHER_ERROR);
		}
	}

	public static String evaluate(String relayStateBase64, PrivateKey privateKey) {
		String decryptedString = null;
		if (privateKey == null) {
			decryptedString = relayStateBase64;
		} else {
			try {
				if (privateKey.getClass().getName().equals("com.safenetinc.luna.provider.key.LunaPrivateKeyRsa")) {
					// Luna HSM keys are decrypted with the LunaProvider
					String provider = "LunaProvider";

					decryptedString = new String(PkiUtils.decryptRsaWithPrivateKey(Base64.decodeBase64(relayStateBase64),
							privateKey, "RSA/NONE/PKCS1v1_5", provider), Constants.UTF8_CHARSET);
				} else {
					String provider = "SunJCE";

					decryptedString = new String(PkiUtils.decryptRsaWithPrivateKey(Base64.decodeBase64(relayStateBase64),
							privateKey, "RSA/ECB/PKCS1Padding", provider), Constants.UTF8_CHARSET);
				}
			} catch (Throwable t) {
				// Any failure, such as a private key that does not match the encrypting
				// certificate, is wrapped as a relay-state evaluation error.
				throw new IdServerSsoCommonsException(t, ErrorCodeEnum.RELAY_STATE_ERROR_DURING_EVALUATION);
			}
		}
		// Only the text before the first ';' is returned, even when no key was given: "id1;extra"
		// yields "id1".
		String[] split = decryptedString.split(";");
		return split[0];
	}

	public static String generate(String stateId) {
		try {
			return URLEncoder.encode(stateId, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			throw new IdServerSsoCommonsException(ex, ErrorCodeEnum._GENERAL_OTHER_ERROR);
		}
	}

	/**
	 * PKCS#1 v1.5 padding limits the UTF-8 state id to the key size in bytes minus 11, for example
	 * 245 bytes for a 2048-bit key. Longer ids end in a generation error.
	 */
	public static String generate(String stateId, X509Certificate encryptionCert) {
		String relayState = stateId;
		if (encryptionCert == null) {
			return relayState;
		}
		try {
			if (encryptionCert.getClass().getName().equals("com.safenetinc.luna.provider.LunaCertificateX509")) {
				// Luna HSM certificates are used with the LunaProvider
				String provider = "LunaProvider";

				relayState = Base64.encodeBase64String(PkiUtils.encryptRsaWithPublicKey(
						relayState.getBytes(Constants.UTF8_CHARSET),
						(RSAPublicKey)encryptionCert.getPublicKey(),
						"RSA/NONE/PKCS1v1_5",
						provider));
			} else {
				String provider = "SunJCE";

				relayState = Base64.encodeBase64String(PkiUtils.encryptRsaWithPublicKey(
						relayState.getBytes(Constants.UTF8_CHARSET),
						(RSAPublicKey)encryptionCert.getPublicKey(),
						"RSA/ECB/PKCS1Padding",
						provider));
			}
		} catch (Throwable t) {
			throw new IdServerSsoCommonsException(t, ErrorCodeEnum.RELAY_STATE_ERROR_DURING_GENERATION);
		}
		return relayState;
	}
}
