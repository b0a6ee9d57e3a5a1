package com.ixnolia.idserversso.saml;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.xml.XMLConstants;

import org.apache.commons.lang3.StringUtils;
import org.opensaml.xml.parse.BasicParserPool;

/**
 * Static helpers shared by the SAML helpers: Base64 for the HTTP-POST binding, message ids and
 * status code ids.
 */
public class SamlUtils {

	private SamlUtils() {
	}

	/**
	 * Encodes the UTF-8 bytes of the text with the standard Base64 alphabet, without line breaks.
	 */
	public static String encodeBase64(String text) {
		return text == null ? null : Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Decodes standard Base64 to UTF-8 text. Null gives null; text that is not Base64 throws
	 * BASE64_DECODE_ERROR.
	 */
	public static String decodeBase64(String base64) {
		if (base64 == null) {
			return null;
		}
		try {
			return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.BASE64_DECODE_ERROR);
		}
	}

	/**
	 * Drops every whitespace character, line breaks included, then decodes as decodeBase64 does.
	 */
	public static String decodeWhiteSpaceBase64(String base64) {
		return decodeBase64(StringUtils.deleteWhitespace(base64));
	}

	/**
	 * A new random id that is a valid xs:ID (an NCName, so it starts with "_", never a digit).
	 */
	public static String generateId() {
		return "_" + UUID.randomUUID();
	}

	/**
	 * The last ':' segment of a status URI, e.g. "Responder" for
	 * "urn:oasis:names:tc:SAML:2.0:status:Responder". Null stays null.
	 */
	public static String extractStatusCodeId(String statusCode) {
		return statusCode == null ? null : statusCode.substring(statusCode.lastIndexOf(':') + 1);
	}

	/**
	 * A namespace-aware parser pool that refuses DTDs and does not resolve external entities.
	 */
	public static BasicParserPool getNewBasicSecuredParserPool() {
		BasicParserPool parserPool = new BasicParserPool();
		parserPool.setNamespaceAware(true);
		parserPool.setExpandEntityReferences(false);
		Map<String, Boolean> features = new HashMap<String, Boolean>();
		features.put(XMLConstants.FEATURE_SECURE_PROCESSING, Boolean.TRUE);
		features.put("http://apache.org/xml/features/disallow-doctype-decl", Boolean.TRUE);
		features.put("http://xml.org/sax/features/external-general-entities", Boolean.FALSE);
		features.put("http://xml.org/sax/features/external-parameter-entities", Boolean.FALSE);
		parserPool.setBuilderFeatures(features);
		return parserPool;
	}

	/**
	 * Reverses AuthnRequestData's space-joined list. Null or blank gives an empty array.
	 */
	public static String[] convertNameIdPolicySpNameQualifierToArray(String nameIdPolicySpNameQualifier) {
		return StringUtils.isBlank(nameIdPolicySpNameQualifier) ? new String[0]
				: StringUtils.split(nameIdPolicySpNameQualifier.trim(), ' ');
	}
}
