/*
 * Unit checks of the helper conversions used when building and reading SAML messages. Each test
 * builds values with the data builders and passes them through SamlBaseHelper, SamlExtensionHelper
 * or SamlAuthnRequestHelper. It then asserts on the OpenSAML objects or data objects that come
 * back. One test also serializes an attribute to a string and parses it again, so the read path
 * sees only what the XML carries.
 */
package com.ixnolia.idserversso.saml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnolia.idserversso.saml.data.AddressData;
import com.ixnolia.idserversso.saml.data.AuthnRequestData;
import com.ixnolia.idserversso.saml.data.extension.AbstractAttributeData;
import com.ixnolia.idserversso.saml.data.extension.StringAttributeData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.opensaml.saml2.core.Attribute;
import org.opensaml.saml2.core.Audience;
import org.opensaml.saml2.core.AudienceRestriction;
import org.opensaml.saml2.core.AuthnContextDeclRef;
import org.opensaml.saml2.core.AuthnRequest;
import org.opensaml.saml2.core.Conditions;
import org.opensaml.saml2.core.RequestedAuthnContext;
import org.opensaml.xml.schema.XSString;

/**
 * The rules the message jobs rest on: typed address values, multi-valued and nil attribute
 * values, merging of requested attributes and the audience format check.
 */
public class ExtensionRulesTest {

	@Test
	public void legalPersonAddressIsBuilt() {
		AddressData address = new AddressData.Builder().withPostCode("1111").build();
		// Only the post code is set, so this checks that the builder value reaches the created
		// legal person address object.
		assertEquals("1111", SamlBaseHelper.createLegalPersonAddress(address).getPostCode());
	}

	@Test
	public void everyValueIsWrittenAndNilValuesAreReadAsNull() {
		// The value list holds three entries and the third is null; the round trip below expects
		// that null back in its place, so it must not be dropped on writing.
		Attribute attribute = SamlExtensionHelper.convertExtended(
				new StringAttributeData.Builder().withName("urn:test:a").withValueList(Arrays.asList("X", "Y", null)).build());
		assertEquals("X", ((XSString) attribute.getAttributeValues().get(0)).getValue());
		assertEquals("Y", ((XSString) attribute.getAttributeValues().get(1)).getValue());

		// Serializing to a string and parsing again gives a fresh Attribute that shares nothing
		// with the written one, so the reads below depend on the XML alone.
		Attribute read = (Attribute) SamlGeneralHelper.createXMLObject(SamlGeneralHelper.getXMLObjectAsString(attribute));
		assertEquals(Arrays.asList("X", "Y", null), SamlExtensionHelper.convert(read).getValueList());
		// Both the plain and the extended reader must give the same three-element list, with the
		// null keeping its position.
		assertEquals(Arrays.asList("X", "Y", null), SamlExtensionHelper.convertExtended(read).getValueList());
	}

	@Test
	public void requiredFlagIsMergedIntoTheFirstEntry() {
		List<AbstractAttributeData<?>> requested = new ArrayList<>();
		// The first and third entries share the name urn:test:a, the first required and the third
		// not; the merge keeps one entry per name, so three inputs give two.
		requested.add(new StringAttributeData("urn:test:a", null, true));
		requested.add(new StringAttributeData("urn:test:b", null, true));
		requested.add(new StringAttributeData("urn:test:a", null, false));
		List<AbstractAttributeData<?>> merged = SamlExtensionHelper.filterByRequired(requested);
		assertEquals(2, merged.size());
		// The surviving urn:test:a entry is the first one, and it keeps required true even though
		// a later duplicate said false.
		assertTrue(merged.get(0).isRequired());
	}

	@Test
	public void audiencesAreReadBesideADeclarationReference() {
		// The request carries both an audience restriction and a RequestedAuthnContext holding one
		// empty declaration reference; the audience must still be read with that reference
		// present.
		AuthnRequest request = SamlGeneralHelper.create(AuthnRequest.class, AuthnRequest.DEFAULT_ELEMENT_NAME);
		Audience audience = SamlGeneralHelper.create(Audience.class, Audience.DEFAULT_ELEMENT_NAME);
		audience.setAudienceURI("urn:aud:one");
		AudienceRestriction restriction = SamlGeneralHelper.create(AudienceRestriction.class, AudienceRestriction.DEFAULT_ELEMENT_NAME);
		restriction.getAudiences().add(audience);
		request.setConditions(SamlGeneralHelper.create(Conditions.class, Conditions.DEFAULT_ELEMENT_NAME));
		request.getConditions().getConditions().add(restriction);
		RequestedAuthnContext context = SamlGeneralHelper.create(RequestedAuthnContext.class, RequestedAuthnContext.DEFAULT_ELEMENT_NAME);
		context.getAuthnContextDeclRefs().add(SamlGeneralHelper.create(AuthnContextDeclRef.class, AuthnContextDeclRef.DEFAULT_ELEMENT_NAME));
		request.setRequestedAuthnContext(context);
		// A fresh data object, so a null origin node afterwards shows that getAudiences set none
		// for this request.
		AuthnRequestData data = new AuthnRequestData();

		assertEquals(Arrays.asList("urn:aud:one"), SamlAuthnRequestHelper.getAudiences(request, data));
		assertNull(data.getOriginNode());
	}
}
