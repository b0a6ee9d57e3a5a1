/*
 * Round-trip and conversion tests for SAML responses and eIDAS attributes. The response helper
 * fills a response whose assertion carries a name ID and recipient; tests create it with the IdP
 * provider and process it with the SP provider. For eIDAS targets, each test builds an
 * InteroperabilityData of conversion rules. Typed attributes map one to one, and a national Base64
 * XML address is split into parts that are assembled into the composite CurrentAddress. Further
 * tests read and write single attributes through SamlExtensionHelper and check masking of
 * identifiers under a password-derived AES key.
 */
package com.ixnolia.idserversso.saml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnolia.idserversso.saml.converter.CompositeAttributeConverter;
import com.ixnolia.idserversso.saml.data.AssertionData;
import com.ixnolia.idserversso.saml.data.AttributeConversionData;
import com.ixnolia.idserversso.saml.data.AttributeConversionTargetData;
import com.ixnolia.idserversso.saml.data.EidasNodeCountryCodeEnum;
import com.ixnolia.idserversso.saml.data.EidasNodeTypeEnum;
import com.ixnolia.idserversso.saml.data.InteroperabilityData;
import com.ixnolia.idserversso.saml.data.PlainAssertionData;
import com.ixnolia.idserversso.saml.data.ResponseData;
import com.ixnolia.idserversso.saml.data.SAMLMessageIssuer;
import com.ixnolia.idserversso.saml.data.TransliteratedString;
import com.ixnolia.idserversso.saml.data.UniqueIdMaskingData;
import com.ixnolia.idserversso.saml.data.extension.AbstractAttributeData;
import com.ixnolia.idserversso.saml.data.extension.ExtensionData;
import com.ixnolia.idserversso.saml.data.extension.StringAttributeData;
import com.ixnolia.idserversso.saml.data.extension.TransliteratedStringAttributeData;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonIdentifierType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.BirthNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentFamilyNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentGivenNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.DateOfBirthType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.PersonIdentifierType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.opensaml.saml2.core.Attribute;

public class ResponseMessageTest extends MessageTestSupport {

	/**
	 * Prefix for natural person attribute names; the simple names of the type classes complete
	 * them in the non-Latin test.
	 */
	private static final String NATURAL = "http://eidas.europa.eu/attributes/naturalperson/";
	private static final String LEGAL_PERSON_ID = "http://eidas.europa.eu/attributes/legalperson/LegalPersonIdentifier";

	/**
	 * Sets the fields that both the assertion and the response need; the caller picks the
	 * assertion subclass, which decides whether it is encrypted.
	 */
	private static ResponseData response(AssertionData assertion) {
		assertion.setId(SamlUtils.generateId());
		assertion.setIssuer(IDP);
		assertion.setNameId("user-1");
		assertion.setRecipient(SP);
		ResponseData data = new ResponseData();
		data.setId(SamlUtils.generateId());
		data.setIssuer(IDP);
		data.setInResponseTo("_req1");
		data.setStatusCode("urn:oasis:names:tc:SAML:2.0:status:Success");
		data.setAssertion(assertion);
		return data;
	}

	@Test
	public void responseWithEncryptedOrPlainAssertionIsProcessedBack() {
		// AssertionData is expected to be sent encrypted and PlainAssertionData in clear, as the
		// EncryptedAssertion check shows.
		for (AssertionData assertion : new AssertionData[] {new AssertionData(), new PlainAssertionData()}) {
			ResponseData sent = response(assertion);
			ExtensionData extensionData = new ExtensionData();
			extensionData.addAttributeData(new StringAttributeData.Builder().withName("urn:test:role").withValue("admin").build());
			sent.setExtensionData(extensionData);

			String xml = SamlResponseHelper.createResponseAsString(sent, idp);
			assertEquals(!(assertion instanceof PlainAssertionData), xml.contains("EncryptedAssertion"));
			// Processed with the SP provider, which holds the key for the encrypted case.
			ResponseData got = SamlResponseHelper.processResponse(xml, sp, true);

			assertEquals(sent.getId(), got.getId());
			assertEquals("Success", got.getStatusCodeId());
			assertEquals("user-1", got.getAssertion().getNameId());
			assertEquals(SP, got.getAssertion().getRecipient());
			// The role attribute sits in the response's own extension data, not in the
			// assertion's.
			assertEquals("admin", got.getExtensionData().getAttributeDatas().get(0).getValue());
		}
	}

	private static final String ADDRESS = NATURAL + "CurrentAddress";
	private static final String NATIONAL_ADDRESS = "urn:test:hu:Address";
	/**
	 * The Base64 of these bytes is the national attribute's value, and the decoded CurrentAddress
	 * must contain this text verbatim.
	 */
	private static final String ADDRESS_XML = "<Address><PostCode>1111</PostCode><PostName>Budapest</PostName></Address>";

	private static AttributeConversionData rule(String name, boolean part, String xpath, AttributeConversionTargetData... targets) {
		// A part rule is parsed by xpath and excluded from both request and response; assembly is
		// switched on only for the CurrentAddress rule, and every rule gets the same skeleton.
		AttributeConversionData.Builder builder = new AttributeConversionData.Builder().withSourceAttributeName(name)
				.withParseRequired(part).withAssemblyRequired(ADDRESS.equals(name)).withExcludedFromRequest(part)
				.withExcludedFromResponse(part).withParseXpath(xpath).withAssemblySkeleton("<Address><PostCode/><PostName/></Address>");
		for (AttributeConversionTargetData target : targets) {
			builder.withAttributeConversionTargetData(target);
		}
		return builder.build();
	}

	private static AttributeConversionTargetData target(String name, String schemaType, String xpath) {
		// The xpath is null for targets that need no place in an assembly.
		return new AttributeConversionTargetData.Builder().withTargetAttributeName(name).withTargetAttributeSchemaType(schemaType)
				.withAssemblyXpath(xpath).build();
	}

	/**
	 * The address rules: the national address (an XML document, Base64) is split into the parts
	 * PostCode and PostName, transient components of the eIDAS CurrentAddress composite.
	 */
	private static InteroperabilityData interoperability(List<AttributeConversionData> rules, List<String> names) {
		// The two part targets, later listed by both the national rule and the CurrentAddress
		// rule.
		AttributeConversionTargetData[] parts = new AttributeConversionTargetData[2];
		int i = 0;
		for (String part : new String[] {"PostCode", "PostName"}) {
			// Each part rule reads its value at /Address/ plus the part name and writes it to the
			// same path of the CurrentAddress skeleton, for example /Address/PostCode.
			rules.add(rule("urn:test:eidas:" + part, true, "/Address/" + part, target(ADDRESS, "String", "/Address/" + part)));
			parts[i++] = target("urn:test:eidas:" + part, "String", null);
		}
		// The national address and the composite both convert into the two parts, and the parts
		// assemble into CurrentAddress.
		rules.add(rule(NATIONAL_ADDRESS, false, null, parts));
		rules.add(rule(ADDRESS, false, null, parts));
		// Only CurrentAddress is added to the convertible names; the caller's lists are changed in
		// place.
		names.add(ADDRESS);
		return new InteroperabilityData.Builder().withAttributeConversionData(rules).withConvertibleAttributeNames(names).build();
	}

	private static StringAttributeData nationalAddress() {
		return new StringAttributeData.Builder().withName(NATIONAL_ADDRESS)
				.withValue(Base64.getEncoder().encodeToString(ADDRESS_XML.getBytes(StandardCharsets.UTF_8))).build();
	}

	/** An eIDAS response towards another node, with the given {name, type, value} attributes, processed back. */
	private static ResponseData eidasResponseReadBack(Object[][] attributes, AbstractAttributeData<?>... untyped) {
		ResponseData sent = response(new AssertionData());
		sent.getAssertion().setAudience("urn:eksz.gov.hu:1.0:azonositas:kau:2:OKS:SAML2");
		sent.setDestination("https://node.test/de");
		// Sent towards another EU node, so the conversion rules built below apply, as the typed
		// values read back show.
		sent.setDestinationNode(EidasNodeTypeEnum.NODE_OTHER_EU);
		ExtensionData extensionData = new ExtensionData();
		List<AttributeConversionData> rules = new ArrayList<>();
		List<String> names = new ArrayList<>();
		for (Object[] attribute : attributes) {
			String name = (String) attribute[0];
			// Each row becomes an attribute with its type class and a one-to-one rule whose target
			// schema type is the class's simple name.
			extensionData.addAttributeData(new StringAttributeData.Builder().withName(name)
					.withAttributeTypeClass((Class<?>) attribute[1]).withValue(attribute[2]).build());
			rules.add(rule(name, false, null, target(name, ((Class<?>) attribute[1]).getSimpleName(), null)));
			names.add(name);
		}
		// Untyped extras such as the national address get no rule in this loop; interoperability()
		// adds the address rules.
		extensionData.addAttributeDatas(Arrays.asList(untyped));
		sent.setExtensionData(extensionData);

		return SamlResponseHelper.processResponse(
				SamlResponseHelper.createResponseAsString(sent, interoperability(rules, names), idp), sp, true);
	}

	@Test
	public void interoperabilityResponseTowardsEidasNodeCarriesTypedValues() {
		ResponseData got = eidasResponseReadBack(new Object[][] {{NATURAL + "PersonIdentifier", PersonIdentifierType.class, "HU/DE/12345"},
				{NATURAL + "CurrentFamilyName", CurrentFamilyNameType.class, "Kiss"},
				{NATURAL + "DateOfBirth", DateOfBirthType.class, "1980-02-03"}}, nationalAddress());

		// The converted values are read from the assertion's secure attribute datas.
		List<AbstractAttributeData<?>> values = got.getAssertion().getExtensionData().getSecureAttributeDatas();
		assertEquals("user-1", got.getAssertion().getNameId());
		// the level of assurance comes back as the audience; an assertion without bounds has none
		assertEquals("http://eidas.europa.eu/LoA/substantial", got.getAssertion().getAudience());
		assertNull(got.getAssertion().getNotOnOrAfter());
		assertEquals("HU/DE/12345", SamlExtensionHelper.getAttributeValue(values, NATURAL + "PersonIdentifier"));
		assertEquals("Kiss", SamlExtensionHelper.getAttributeValue(values, NATURAL + "CurrentFamilyName"));
		assertEquals("1980-02-03", SamlExtensionHelper.getAttributeValue(values, NATURAL + "DateOfBirth"));
		// CurrentAddress comes back as Base64 text; contains() rather than equals lets the
		// assembled document hold more than the original address.
		String address = new String(Base64.getDecoder().decode((String) SamlExtensionHelper.getAttributeValue(values, ADDRESS)),
				StandardCharsets.UTF_8);
		assertTrue(address, address.contains(ADDRESS_XML));
		// Three typed values plus the composite address make four; the national address and its
		// two transient parts are not among them.
		assertEquals(4, values.size());
	}

	@Test
	public void addressIsAssembledFromItsPartsAndSplitBack() {
		InteroperabilityData interoperability = interoperability(new ArrayList<>(), new ArrayList<>());
		// Converting only the national address gives just the composite, because the transient
		// parts are excluded from the output.
		List<Attribute> composites = SamlExtensionHelper.convert(Collections.singletonList(nationalAddress()), interoperability);
		assertEquals(1, composites.size());
		assertEquals(ADDRESS, composites.get(0).getName());

		String composite = SamlExtensionHelper.getStringValue(composites.get(0).getAttributeValues().get(0));
		// Splitting the assembled composite with the same rules gives the parts in rule order,
		// PostCode then PostName.
		List<Attribute> split = new CompositeAttributeConverter(interoperability)
				.parseAttributeData(new StringAttributeData.Builder().withName(ADDRESS).withValue(composite).build());
		assertEquals(2, split.size());
		assertEquals("urn:test:eidas:PostCode", split.get(0).getName());
		assertEquals("1111", SamlExtensionHelper.getStringValue(split.get(0).getAttributeValues().get(0)));
		assertEquals("Budapest", SamlExtensionHelper.getStringValue(split.get(1).getAttributeValues().get(0)));
	}

	@Test
	public void dateOfBirthReadAsLocalDateIsWrittenAgain() {
		Attribute read = SamlExtensionHelper.convertExtended(new StringAttributeData.Builder().withName(NATURAL + "DateOfBirth")
				.withAttributeTypeClass(DateOfBirthType.class).withValue("1980-02-03").build());
		// Reading with the type class turns the text into a LocalDate.
		AbstractAttributeData<?> dateOfBirth = SamlExtensionHelper.convertExtended(read);
		assertEquals(new LocalDate(1980, 2, 3), dateOfBirth.getValue());

		// Writing the LocalDate back gives the same text, so the type survives a full read and
		// write.
		Attribute written = SamlExtensionHelper.convertExtended(dateOfBirth);
		assertEquals("1980-02-03", SamlExtensionHelper.getStringValue(written.getAttributeValues().get(0)));
	}

	@Test
	public void nonLatinNamesAreReadBackAsNonLatin() {
		for (Class<?> type : new Class<?>[] {CurrentFamilyNameType.class, CurrentGivenNameType.class, BirthNameType.class}) {
			// The value is flagged as not Latin script; the flag must survive writing and reading
			// for each of the three name types.
			Attribute written = SamlExtensionHelper.convertExtended(new TransliteratedStringAttributeData.Builder()
					.withName(NATURAL + type.getSimpleName()).withAttributeTypeClass(type)
					.withValue(new TransliteratedString("\u041a\u0438\u0448", false)).build());
			TransliteratedString read = (TransliteratedString) SamlExtensionHelper.convertExtended(written).getValue();
			assertFalse(type.getSimpleName(), read.getLatinScript());
		}
	}

	@Test
	public void identifiersReadFromAResponseAreMaskedForTheirDestination() throws Exception {
		ResponseData got = eidasResponseReadBack(new Object[][] {{NATURAL + "PersonIdentifier", PersonIdentifierType.class, "c2VjcmV0LWlk"},
				{LEGAL_PERSON_ID, LegalPersonIdentifierType.class, "12345678-2-41"}});
		// Masking parameters for the DE destination; the test derives the same key itself to
		// compute the expected value.
		char[] password = "masking".toCharArray();
		byte[] salt = "saltsalt".getBytes(StandardCharsets.US_ASCII);
		UniqueIdMaskingData masking = new UniqueIdMaskingData.Builder().withEidasNodeCountryCode(EidasNodeCountryCodeEnum.DE)
				.withEncryptionKeyPassword(password).withSalt(salt).withInitVector(new byte[16])
				.withKeyspecAlgorithm("PBKDF2WithHmacSHA256").withKeyAlgorithm("AES").withTransformation("AES/CBC/PKCS5Padding")
				.withIterations(1000).withKeySize(128).build();
		// The destination issuer matches the response's destination and country, so the DE masking
		// entry applies.
		SAMLMessageIssuer destination = new SAMLMessageIssuer.Builder().withIssuerName(got.getDestination())
				.withNodeCountryCode(EidasNodeCountryCodeEnum.DE).build();

		// masked: the identifier (Base64 text decoded, a legal one cut to 8 characters) under the derived key
		byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(password, salt, 1000, 128)).getEncoded();
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
		// For the legal identifier, the first 8 characters of 12345678-2-41 give 12345678, which
		// is then Base64-decoded like the natural one.
		byte[][] plain = {"secret-id".getBytes(StandardCharsets.US_ASCII), Base64.getDecoder().decode("12345678")};
		List<AbstractAttributeData<?>> read = got.getAssertion().getExtensionData().getSecureAttributeDatas();
		for (int i = 0; i < plain.length; i++) {
			// The read values come in the sent order, natural then legal, matching plain; each is
			// converted back to an OpenSAML attribute before masking.
			Attribute attribute = SamlExtensionHelper.createCompositePersonIdentifier(got, SamlExtensionHelper.convertExtended(read.get(i)),
					Collections.singletonList(destination), Collections.singletonList(masking));
			// One cipher serves both values because doFinal returns it to its initialized state;
			// the expected text is the HU/DE/ prefix followed by lower-case hex.
			String expected = "HU/DE/" + Hex.encodeHexString(cipher.doFinal(plain[i]));
			assertEquals(expected, SamlExtensionHelper.getStringValue(attribute.getAttributeValues().get(0)));
			// Masking also rewrites the response's name ID to the masked value, checked after each
			// call.
			assertEquals(expected, got.getAssertion().getNameId());
		}
	}
}
