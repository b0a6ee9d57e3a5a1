/*
 * Round-trips SAML messages and XML Encryption payloads through SamlBaseHelper and
 * SamlGeneralHelper using the keys of idp, and checks that SamlValidationUtil.checkSizeOf rejects
 * over-long fields with the error code of the message type. The encryption tests build data
 * objects, turn them into OpenSAML objects, encrypt, decrypt and compare the values field by
 * field. The size tests expect the check to shorten the offending field on the data object as well
 * as throwing.
 */
package com.ixnolia.idserversso.saml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixnolia.idserversso.saml.data.LogoutRequestData;
import com.ixnolia.idserversso.saml.data.NameIdMappingResponseData;
import com.ixnolia.idserversso.saml.data.PlainAssertionData;
import com.ixnolia.idserversso.saml.data.ResponseData;
import com.ixnolia.idserversso.saml.data.extension.ExtensionData;
import com.ixnolia.idserversso.saml.data.extension.StringAttributeData;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;
import org.opensaml.saml2.core.Attribute;
import org.opensaml.saml2.core.AttributeStatement;
import org.opensaml.saml2.core.Response;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.util.XMLHelper;
import org.w3c.dom.Element;

public class StatusAndEncryptionTest extends MessageTestSupport {

	/**
	 * Common prefix of SAML 2.0 status code URIs; appending a local name such as Success gives a
	 * full status code.
	 */
	private static final String STATUS = "urn:oasis:names:tc:SAML:2.0:status:";

	@Test
	public void messageEncryptedAtRestIsDecryptedBack() throws Exception {
		PlainAssertionData assertion = new PlainAssertionData();
		assertion.setId(SamlUtils.generateId());
		assertion.setNameId("user-1");
		ResponseData data = new ResponseData();
		data.setId(SamlUtils.generateId());
		data.setIssuer(IDP);
		data.setStatusCode(STATUS + "Success");
		data.setAssertion(assertion);
		ExtensionData extensionData = new ExtensionData();
		// The role attribute goes into the Response extensions, not the assertion, so after
		// decryption it is read back from getExtensions().
		extensionData.addAttributeData(new StringAttributeData.Builder().withName("urn:test:role").withValue("admin").build());
		data.setExtensionData(extensionData);
		// The result of createResponse is turned into an XMLObject because encrypt works on
		// OpenSAML objects.
		XMLObject response = SamlGeneralHelper.createXMLObject(SamlResponseHelper.createResponse(data, null));

		// Encryption returns a DOM Element, and its serialized text must contain an
		// EncryptedAssertion element.
		Element encrypted = SamlBaseHelper.encrypt(response, idp);
		assertTrue(XMLHelper.nodeToString(encrypted).contains("EncryptedAssertion"));
		// decrypt needs an XMLObject, so the Element is parsed back first, and decrypt's result is
		// parsed again before the cast to Response.
		Response decrypted = (Response) SamlGeneralHelper.createXMLObject(
				SamlBaseHelper.decrypt(SamlGeneralHelper.createXMLObject(encrypted), idp));
		assertEquals("user-1", decrypted.getAssertions().get(0).getSubject().getNameID().getValue());
		Attribute attribute = ((AttributeStatement) decrypted.getExtensions().getUnknownXMLObjects().get(0)).getAttributes().get(0);
		assertEquals("admin", SamlExtensionHelper.getStringValue(attribute.getAttributeValues().get(0)));

		// The text has non-ASCII letters, so the UTF-8 decoding below matches only if the string
		// was encoded as UTF-8; the URIs are the XML Encryption RSA-OAEP key transport and
		// AES-128-CBC content algorithms.
		String dsObject = SamlGeneralHelper.encryptAsDsObject("payload \u00e1rv\u00edz", idp.getEncryptionKeyCertificate(),
				"http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p", "http://www.w3.org/2001/04/xmlenc#aes128-cbc");
		byte[] plain = SamlGeneralHelper.decryptDsObject(dsObject, idp.getEncryptionKey());
		assertEquals("payload \u00e1rv\u00edz", new String(plain, StandardCharsets.UTF_8));
	}

	@Test
	public void binaryDsObjectIsDecryptedBackUnchanged() throws Exception {
		byte[] data = new byte[96];
		// Seed 7 gives the same 96 bytes on every run; they need not be valid UTF-8, so the byte[]
		// overload is checked with no charset step, and 96 is an exact multiple of the 16-byte AES
		// block.
		new Random(7).nextBytes(data);
		String dsObject = SamlGeneralHelper.encryptAsDsObject(data, idp.getEncryptionKeyCertificate(),
				"http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p", "http://www.w3.org/2001/04/xmlenc#aes128-cbc");
		assertArrayEquals(data, SamlGeneralHelper.decryptDsObject(dsObject, idp.getEncryptionKey()));
	}

	@Test
	public void overLongFieldGivesItsSizeError() {
		LogoutRequestData data = new LogoutRequestData();
		data.setId(SamlUtils.generateId());
		// 256 characters, one more than the 255 the catch block expects the field to be cut to.
		data.setSessionIndex(StringUtils.repeat('x', 256));
		try {
			SamlValidationUtil.checkSizeOf(data);
			// Reached only if checkSizeOf returns normally; fail throws AssertionError, which the
			// catch below does not catch.
			fail();
		} catch (IdServerSamlException e) {
			assertEquals(IdServerSamlErrorCodeEnum.LOGOUT_REQUEST_DATA_SIZE_ERROR, e.getErrorCodeEnum());
			// checkSizeOf shortens the field on the data object itself, so after the error the
			// value is 255 characters long.
			assertEquals(255, data.getSessionIndex().length());
		}
	}

	@Test
	public void overLongMappingStatusIsCutToWithinItsLimit() {
		NameIdMappingResponseData data = new NameIdMappingResponseData();
		data.setId(SamlUtils.generateId());
		// The 35-character prefix plus 300 'x' gives a 335-character status code.
		data.setStatusCode(STATUS + StringUtils.repeat('x', 300));
		try {
			SamlValidationUtil.checkSizeOf(data);
			fail();
		} catch (IdServerSamlException e) {
			assertEquals(IdServerSamlErrorCodeEnum.NAMEIDMAPPING_RESPONSE_DATA_SIZE_ERROR, e.getErrorCodeEnum());
		}
		// once cut, the status code passes the same check
		SamlValidationUtil.checkSizeOf(data);
	}
}
