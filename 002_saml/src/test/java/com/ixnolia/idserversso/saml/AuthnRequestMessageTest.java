package com.ixnolia.idserversso.saml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixnolia.idserversso.saml.data.AuthnRequestData;

import java.util.Arrays;

import org.junit.Test;

public class AuthnRequestMessageTest extends MessageTestSupport {

	private static final String ACS = "https://sp.test/acs";

	private static AuthnRequestData request() {
		return new AuthnRequestData.Builder().withId(SamlUtils.generateId()).withIssuer(SP)
				.withAssertionConsumerServiceURL(ACS)
				.withAudienceList(Arrays.asList("urn:aud:one", "urn:aud:two")).withForceAuthn(true)
				.withIsPassive(false).withOneTimeUse(true).withAllowCreate(true)
				.withNameIdPolicyFormat("urn:oasis:names:tc:SAML:2.0:nameid-format:persistent")
				.withNameIdPolicySpNameQualifier("q1 q2").build();
	}

	@Test
	public void signedRequestIsProcessedBack() {
		AuthnRequestData sent = request();
		String base64 = SamlAuthnRequestHelper.createAuthnRequestAsStringBase64(sent, sp);
		AuthnRequestData got = SamlAuthnRequestHelper.processAuthnRequestBase64(base64, idp);

		assertEquals(sent.getId(), got.getId());
		assertEquals(SP, got.getIssuer());
		assertEquals(ACS, got.getAssertionConsumerServiceURL());
		assertEquals(Arrays.asList("urn:aud:one", "urn:aud:two"), got.getAudienceList());
		assertEquals(Boolean.TRUE, got.getForceAuthn());
		assertEquals(Boolean.FALSE, got.isPassive());
		assertTrue(got.isOneTimeUse());
		assertTrue(got.isAllowCreate());
		assertEquals("urn:oasis:names:tc:SAML:2.0:nameid-format:persistent", got.getNameIdPolicyFormat());
		assertArrayEquals(new String[] {"q1", "q2"}, got.getNameIdPolicySpNameQualifierList());
	}

	@Test
	public void requestChangedAfterSigningIsRejected() {
		String xml = SamlAuthnRequestHelper.createAuthnRequestAsString(request(), sp);
		try {
			SamlAuthnRequestHelper.processAuthnRequest(xml.replace(ACS, "https://evil.test/acs"), idp);
			fail();
		} catch (IdServerSamlException e) {
			assertEquals(IdServerSamlErrorCodeEnum.INVALID_SIGNATURE_ERROR, e.getErrorCodeEnum());
		}
	}
}
