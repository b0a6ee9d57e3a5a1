/*
 * Round-trip tests for single logout and name identifier mapping messages between the SP and IdP
 * providers set up by MessageTestSupport. Each test fills a data object, creates the message with
 * the sender's provider and Base64 form, then processes it with the receiver's provider and
 * compares the fields that come back. Requests go from SP to IdP and responses from IdP to SP,
 * matching the mutual trust registered in the shared setup. The error case checks that a response
 * without a name identifier still survives the trip.
 */
package com.ixnolia.idserversso.saml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnolia.idserversso.saml.data.LogoutRequestData;
import com.ixnolia.idserversso.saml.data.LogoutResponseData;
import com.ixnolia.idserversso.saml.data.NameIdMappingRequestData;
import com.ixnolia.idserversso.saml.data.NameIdMappingResponseData;

import org.junit.Test;
import org.opensaml.saml2.core.LogoutRequest;
import org.opensaml.xml.util.XMLHelper;

public class LogoutAndMappingMessageTest extends MessageTestSupport {

	/**
	 * Used both as the NameID format and as the policy format in these tests.
	 */
	private static final String PERSISTENT = "urn:oasis:names:tc:SAML:2.0:nameid-format:persistent";
	/**
	 * The full status URI is sent; the data objects return only its last segment, as the Success
	 * and Requester assertions show.
	 */
	private static final String SUCCESS = "urn:oasis:names:tc:SAML:2.0:status:Success";

	@Test
	public void logoutRequestWithEncryptedNameIdIsProcessedBack() {
		LogoutRequestData sent = new LogoutRequestData();
		sent.setId(SamlUtils.generateId());
		sent.setIssuer(SP);
		sent.setDestination("https://idp.test/slo");
		sent.setNameId("user-1");
		sent.setNameIdFormat(PERSISTENT);
		sent.setSessionIndex("session-1");
		// The second argument is null here; the XML string is parsed back into a LogoutRequest so
		// the NameID can be changed before signing.
		LogoutRequest request = (LogoutRequest) SamlGeneralHelper.createXMLObject(
				SamlLogoutRequestHelper.createLogoutRequest(sent, null));
		// Encrypting under the IdP's certificate removes the plain NameID, as the next line
		// checks, so the receiver must decrypt it with its own key.
		SamlLogoutRequestHelper.encryptId(request, idp);
		assertNull(request.getNameID());
		// Signing comes after encryption, so the signature covers the encrypted identifier as it
		// is sent.
		SamlGeneralHelper.signXMLObject(request, sp);

		// The signed DOM is serialized and Base64-encoded by hand and processed with the IdP
		// provider, which holds the decryption key and trusts the SP signing certificate.
		LogoutRequestData got = SamlLogoutRequestHelper.processLogoutRequestBase64(
				SamlUtils.encodeBase64(XMLHelper.nodeToString(request.getDOM())), idp);

		assertEquals(sent.getId(), got.getId());
		assertEquals(SP, got.getIssuer());
		assertEquals("https://idp.test/slo", got.getDestination());
		// The name identifier comes back in clear, which shows the receiver decrypted it.
		assertEquals("user-1", got.getNameId());
		assertEquals(PERSISTENT, got.getNameIdFormat());
		assertEquals("session-1", got.getSessionIndex());
	}

	@Test
	public void logoutResponseIsProcessedBack() {
		LogoutResponseData sent = new LogoutResponseData();
		sent.setId(SamlUtils.generateId());
		sent.setIssuer(IDP);
		sent.setInResponseTo("_req1");
		sent.setDestination("https://sp.test/slo");
		sent.setStatusCode(SUCCESS);

		// Created and signed with the IdP provider, then read with the SP provider.
		LogoutResponseData got = SamlLogoutResponseHelper.processLogoutResponseBase64(
				SamlLogoutResponseHelper.createLogoutResponseAsStringBase64(sent, idp), sp);

		assertEquals(sent.getId(), got.getId());
		assertEquals(IDP, got.getIssuer());
		assertEquals("_req1", got.getInResponseTo());
		assertEquals("https://sp.test/slo", got.getDestination());
		assertEquals("Success", got.getCumulativeStatusCodeId());
	}

	@Test
	public void nameIdMappingRequestIsProcessedBack() {
		NameIdMappingRequestData sent = new NameIdMappingRequestData();
		sent.setId(SamlUtils.generateId());
		sent.setIssuer(SP);
		sent.setNameId("user-1");
		sent.setNameIdFormat(PERSISTENT);
		sent.setNameIdPolicyFormat(PERSISTENT);
		sent.setNameIdPolicySpNameQualifier("urn:other:sp");
		sent.setNameIdPolicyAllowCreate(true);

		// Created with the SP provider and read with the IdP provider, the direction a mapping
		// request takes.
		NameIdMappingRequestData got = SamlNameIdMappingRequestHelper.processNameIdMappingRequestBase64(
				SamlNameIdMappingRequestHelper.createNameIDMappingRequestAsStringBase64(sent, sp), idp);

		assertEquals(sent.getId(), got.getId());
		assertEquals("user-1", got.getNameId());
		assertEquals(PERSISTENT, got.getNameIDPolicyFormat());
		assertEquals("urn:other:sp", got.getNameIdPolicySpNameQualifier());
		// Only the policy format, qualifier and create flag are compared from the name ID policy.
		assertTrue(got.getNameIdPolicyAllowCreate());
	}

	@Test
	public void nameIdMappingResponseIsProcessedBack() {
		NameIdMappingResponseData sent = new NameIdMappingResponseData();
		sent.setId(SamlUtils.generateId());
		sent.setIssuer(IDP);
		sent.setInResponseTo("_req2");
		sent.setNameId("mapped-1");
		sent.setNameIdFormat(PERSISTENT);
		sent.setNameIdSpNameQualifier("urn:other:sp");
		sent.setStatusCode(SUCCESS);

		NameIdMappingResponseData got = SamlNameIdMappingResponseHelper.processNameIdMappingResponseBase64(
				SamlNameIdMappingResponseHelper.createNameIdMappingResponseAsStringBase64(sent, idp), sp);

		assertEquals(sent.getId(), got.getId());
		assertEquals("_req2", got.getInResponseTo());
		assertEquals("mapped-1", got.getNameId());
		assertEquals("urn:other:sp", got.getNameIdSpNameQualifier());
		assertEquals("Success", got.getStatusCodeId());
		// Passes when the extension data is null or present without attributes, since nothing was
		// added to the sent response.
		assertFalse(got.getExtensionData() != null && got.getExtensionData().hasAttributes());
	}

	@Test
	public void errorNameIdMappingResponseWithoutNameIdIsProcessedBack() {
		NameIdMappingResponseData sent = new NameIdMappingResponseData();
		sent.setId(SamlUtils.generateId());
		sent.setIssuer(IDP);
		// An error status with no name identifier set; creation and reading must still work, and
		// the name identifier comes back null.
		sent.setStatusCode("urn:oasis:names:tc:SAML:2.0:status:Requester");

		NameIdMappingResponseData got = SamlNameIdMappingResponseHelper.processNameIdMappingResponseBase64(
				SamlNameIdMappingResponseHelper.createNameIdMappingResponseAsStringBase64(sent, idp), sp);

		assertEquals("Requester", got.getStatusCodeId());
		assertNull(got.getNameId());
	}
}
