/*
 * Sends an attribute query from the sp side to the idp side (both set up in MessageTestSupport)
 * through the Base64 helpers. The query carries one plain attribute and one secure attribute. The
 * same Base64 text is processed twice, once asking for decryption and once not, to show that the
 * secure attribute is only opened on request.
 */
package com.ixnolia.idserversso.saml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnolia.idserversso.saml.data.AttributeQueryRequestData;
import com.ixnolia.idserversso.saml.data.extension.ExtensionData;
import com.ixnolia.idserversso.saml.data.extension.StringAttributeData;

import org.junit.Test;

public class AttributeQueryMessageTest extends MessageTestSupport {

	/**
	 * Used only as the name of the secure attribute.
	 */
	private static final String SECRET = "urn:eksz.gov.hu:1.0:azonositas:taj";

	@Test
	public void secureAttributeIsDecryptedOnlyWhenAsked() {
		ExtensionData extensionData = new ExtensionData();
		extensionData.addAttributeData(new StringAttributeData.Builder().withName("urn:test:plain").withValue("open").build());
		// A secure attribute travels encrypted, unlike the plain attribute added above.
		extensionData.addSecureAttributeData(new StringAttributeData.Builder().withName(SECRET).withValue("123456789").build());
		extensionData.setRecipientIssuer(IDP);
		AttributeQueryRequestData sent = new AttributeQueryRequestData();
		sent.setId(SamlUtils.generateId());
		sent.setIssuer(SP);
		sent.setNameId("user-1");
		sent.setExtensionData(extensionData);
		String base64 = SamlAttributeQueryHelper.createAttributeQueryRequestAsStringBase64(sent, sp);

		// true asks for decryption: the secure attribute returns with its name and value, and the
		// plain one is unaffected.
		AttributeQueryRequestData decrypted = SamlAttributeQueryHelper.processAttributeQueryRequestBase64(base64, idp, true);
		assertEquals(sent.getId(), decrypted.getId());
		assertEquals("user-1", decrypted.getNameId());
		assertEquals("open", decrypted.getExtensionData().getAttributeDatas().get(0).getValue());
		assertEquals(SECRET, decrypted.getExtensionData().getSecureAttributeDatas().get(0).getName());
		assertEquals("123456789", decrypted.getExtensionData().getSecureAttributeDatas().get(0).getValue());

		// With false the secure list stays empty and the single secure attribute is left as one
		// encrypted attribute.
		AttributeQueryRequestData encrypted = SamlAttributeQueryHelper.processAttributeQueryRequestBase64(base64, idp, false);
		assertTrue(encrypted.getExtensionData().getSecureAttributeDatas().isEmpty());
		assertEquals(1, encrypted.getExtensionData().getEncryptedAttributes().size());
	}
}
