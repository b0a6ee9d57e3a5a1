/*
 * Round-trips eIDAS authentication requests: a request is built on the sp side, turned into text,
 * and processed back on the idp side, and then the parsed copy is compared with what was sent. The
 * checks cover the requested attributes (name, format, required flag and value), the SP type, and
 * the audience list. The substantial eIDAS level goes out and comes back as kau:2, the mapping
 * AuthnContextConverterTest checks. forceAuthn also comes back true even though it is never set on
 * the sent request.
 */
package com.ixnolia.idserversso.saml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnolia.idserversso.saml.data.AuthnRequestData;
import com.ixnolia.idserversso.saml.data.SAMLMessageInterface;
import com.ixnolia.idserversso.saml.data.extension.AbstractAttributeData;
import com.ixnolia.idserversso.saml.data.extension.ExtensionData;
import com.ixnolia.idserversso.saml.data.extension.StringAttributeData;
import com.ixnolia.idserversso.saml.eidas.model.SPTypeEnumeration;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class EidasAuthnRequestMessageTest extends MessageTestSupport {

	private static final String PERSON_ID = "http://eidas.europa.eu/attributes/naturalperson/PersonIdentifier";
	private static final String FAMILY_NAME = "http://eidas.europa.eu/attributes/naturalperson/CurrentFamilyName";
	private static final String URI_FORMAT = "urn:oasis:names:tc:SAML:2.0:attrname-format:uri";

	/**
	 * Every request here targets SAML_EIDAS, has an ACS URL, and has the eIDAS substantial level
	 * as its audience list entry.
	 */
	private static AuthnRequestData request(ExtensionData extensionData) {
		return new AuthnRequestData.Builder().withId(SamlUtils.generateId()).withIssuer(SP)
				.withAssertionConsumerServiceURL("https://sp.test/acs").withTargetInterface(SAMLMessageInterface.SAML_EIDAS)
				.withAudienceList(Collections.singletonList("http://eidas.europa.eu/LoA/substantial"))
				.withExtensionData(extensionData).build();
	}

	@Test
	public void eidasRequestWithRequestedAttributesAndSpTypeIsProcessedBack() {
		ExtensionData extensionData = new ExtensionData();
		// The arguments are name, name format and whether the attribute is required.
		extensionData.addAttributeData(new StringAttributeData(PERSON_ID, URI_FORMAT, true));
		extensionData.addAttributeData(new StringAttributeData(FAMILY_NAME, URI_FORMAT, false));
		extensionData.setSpType(SPTypeEnumeration.PUBLIC);
		AuthnRequestData sent = request(extensionData);

		// processing parses the text, which runs the incoming schema check first
		AuthnRequestData got = SamlAuthnRequestHelper.processAuthnRequest(
				SamlAuthnRequestHelper.createAuthnRequestAsString(sent, sp), idp);

		assertEquals(sent.getId(), got.getId());
		// forceAuthn is never set on the built request, yet it is read back as TRUE.
		assertEquals(Boolean.TRUE, got.getForceAuthn());
		// The audience goes out as the eIDAS substantial URI and is read back as kau level 2.
		assertEquals(Arrays.asList("urn:eksz.gov.hu:1.0:azonositas:kau:2"), got.getAudienceList());
		// The two are compared through toString, so this checks only that the names match.
		assertEquals(SPTypeEnumeration.PUBLIC.toString(), got.getExtensionData().getSpType().toString());
		AbstractAttributeData<?> personId = got.getExtensionData().getRequestedAttributeDatas().get(0);
		AbstractAttributeData<?> familyName = got.getExtensionData().getRequestedAttributeDatas().get(1);
		assertEquals(PERSON_ID, personId.getName());
		assertTrue(personId.isRequired());
		assertEquals(FAMILY_NAME, familyName.getName());
		// isRequired returns a Boolean, so the optional attribute is checked against
		// Boolean.FALSE.
		assertEquals(Boolean.FALSE, familyName.isRequired());
	}

	@Test
	public void requestedAttributeValuesAreWrittenAndReadBack() {
		ExtensionData extensionData = new ExtensionData();
		// A requested attribute given a value, which the test below checks is read back.
		extensionData.addAttributeData(new StringAttributeData.Builder().withName(FAMILY_NAME).withNameFormat(URI_FORMAT)
				.withValue("Kiss").build());

		AuthnRequestData got = SamlAuthnRequestHelper.processAuthnRequest(
				SamlAuthnRequestHelper.createAuthnRequestAsString(request(extensionData), sp), idp);

		assertEquals("Kiss", got.getExtensionData().getRequestedAttributeDatas().get(0).getValue());
	}

	@Test
	public void helperRequestedAttributeGoesOutWithTheUriNameFormat() {
		ExtensionData extensionData = new ExtensionData();
		// No name format is passed to the helper; the check below expects the URI format on the
		// processed request.
		extensionData.addAttributeData(SamlAttributeHelper.createRequestedAttributeData(PERSON_ID, true));

		AuthnRequestData got = SamlAuthnRequestHelper.processAuthnRequest(
				SamlAuthnRequestHelper.createAuthnRequestAsString(request(extensionData), sp), idp);

		assertEquals(URI_FORMAT, got.getExtensionData().getRequestedAttributeDatas().get(0).getNameFormat());
	}
}
