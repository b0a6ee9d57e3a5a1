/*
 * Boots OpenSAML once per class with the eIDAS object providers and extension schemas, then
 * round-trips each eIDAS attribute value family and both request extensions. Every round trip
 * builds an object, marshals it to a string, parses that string and unmarshals the result, with
 * checks on the written XML as well as on the fields read back. The address test also feeds in
 * values written as a peer would, with prefixes declared only on an enclosing element. A final
 * test assembles a request and an assertion carrying all of these and validates their serialized
 * text against the schema from SAMLSchemaBuilder.
 */
package com.ixnolia.idserversso.saml.eidas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixnolia.idserversso.saml.eidas.mapping.RequestedAttribute;
import com.ixnolia.idserversso.saml.eidas.mapping.RequestedAttributes;
import com.ixnolia.idserversso.saml.eidas.mapping.SPType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.AbstractAddressStructuredType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.AbstractIdentifierType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.TransliteratedAttributeType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.D_2012_17_EUIdentifierType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.EORIType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LEIType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonAddressStructuredType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonAddressType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonIdentifierType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.SEEDType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.SICType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.TaxReferenceType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.VATRegistrationNumberType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeD_2012_17_EUIdentifierType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeEORIType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeLEIType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeLegalNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeLegalPersonAddressStructuredType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeLegalPersonAddressType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeLegalPersonIdentifierType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeSEEDType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeSICType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeTaxReferenceType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.RepresentativeVATRegistrationNumberType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.BirthNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentAddressStructuredType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentAddressType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentFamilyNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentGivenNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.DateOfBirthType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.GenderType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.PersonIdentifierType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.PlaceOfBirthType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeBirthNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeCurrentAddressStructuredType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeCurrentAddressType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeCurrentFamilyNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeCurrentGivenNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeDateOfBirthType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeGenderType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativePersonIdentifierType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativePlaceOfBirthType;
import com.ixnolia.idserversso.saml.eidas.marker.Representative;
import com.ixnolia.idserversso.saml.eidas.model.GenderTypeEnumeration;
import com.ixnolia.idserversso.saml.eidas.model.SPTypeEnumeration;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.BeforeClass;
import org.junit.Test;
import org.opensaml.DefaultBootstrap;
import org.opensaml.common.xml.SAMLConstants;
import org.opensaml.common.xml.SAMLSchemaBuilder;
import org.opensaml.saml2.common.Extensions;
import org.opensaml.saml2.core.Assertion;
import org.opensaml.saml2.core.Attribute;
import org.opensaml.saml2.core.AttributeStatement;
import org.opensaml.saml2.core.AttributeValue;
import org.opensaml.saml2.core.AuthnRequest;
import org.opensaml.saml2.core.Issuer;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.schema.XSString;
import org.opensaml.xml.util.Base64;
import org.opensaml.xml.util.XMLHelper;
import org.w3c.dom.Element;

/**
 * Each eIDAS value family and extension written and read back through the registration that
 * 002_saml uses, and the schema check of incoming messages.
 */
public class SamlEidasImplTest {

	/**
	 * Natural and legal person namespace URIs, used to build attribute names, to look up
	 * LatinScript attributes and to name the expected address parts.
	 */
	private static final String NP = SamlEidasConstants.EIDAS_NATURAL_PERSON_NS;
	private static final String LP = SamlEidasConstants.EIDAS_LEGAL_PERSON_NS;

	/** Legal person values on the plain string path, with the type each must be read back as. */
	private static final Object[][] LEGAL_STRING_TYPES = {
			{ VATRegistrationNumberType.TYPE_NAME, VATRegistrationNumberType.class },
			{ TaxReferenceType.TYPE_NAME, TaxReferenceType.class },
			{ D_2012_17_EUIdentifierType.TYPE_NAME, D_2012_17_EUIdentifierType.class },
			{ LEIType.TYPE_NAME, LEIType.class }, { EORIType.TYPE_NAME, EORIType.class },
			{ SEEDType.TYPE_NAME, SEEDType.class }, { SICType.TYPE_NAME, SICType.class } };

	/**
	 * Runs once before any test; every helper below depends on the builders, marshallers,
	 * unmarshallers and parser pool held in the static Configuration, so the eIDAS registrations
	 * follow DefaultBootstrap here.
	 */
	@BeforeClass
	public static void bootstrap() throws Exception {
		// as SamlBaseHelper does
		DefaultBootstrap.bootstrap();
		SamlEidasImpl.registerObjectProviders();
		SamlEidasImpl.addExtensionSchemas();
	}

	/**
	 * Looks the builder up by the xsi:type QName and names the object saml AttributeValue with
	 * that schema type, so it marshals as an AttributeValue carrying xsi:type. The cast is
	 * unchecked, so a wrong target type fails at the caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends XMLObject> T value(QName type) {
		return (T) Configuration.getBuilderFactory().getBuilder(type).buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, type);
	}

	/**
	 * For elements whose builder is registered under their own element name; the result carries no
	 * xsi:type.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends XMLObject> T element(QName name) {
		return (T) Configuration.getBuilderFactory().getBuilder(name).buildObject(name);
	}

	/**
	 * Serializing to a string makes the tests check real text output, not just the DOM held by the
	 * object.
	 */
	private static String marshal(XMLObject object) throws Exception {
		return XMLHelper.nodeToString(Configuration.getMarshallerFactory().getMarshaller(object).marshall(object));
	}

	/**
	 * Parses with the pool that DefaultBootstrap configured and returns the root element.
	 */
	private static Element parse(String xml) throws Exception {
		return Configuration.getParserPool().parse(new StringReader(xml)).getDocumentElement();
	}

	/** Marshals the value to text and parses it again, checking its xsi:type. */
	private static Element written(XMLObject value, QName type) throws Exception {
		// The freshly parsed element is not the DOM cached on the object, so reading it back works
		// from the text alone.
		Element element = parse(marshal(value));
		// getXSIType resolves the prefix against the in-scope declarations, and QName equality
		// ignores prefixes, so only namespace and local name must match.
		assertEquals(type, XMLHelper.getXSIType(element));
		return element;
	}

	/**
	 * The unmarshaller is chosen by the element's xsi:type when one is registered, otherwise by
	 * its element name; that is how AttributeValue elements come back as eIDAS types.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends XMLObject> T read(Element element) throws Exception {
		return (T) Configuration.getUnmarshallerFactory().getUnmarshaller(element).unmarshall(element);
	}

	@Test
	public void naturalPersonValues() throws Exception {
		PersonIdentifierType identifier = value(PersonIdentifierType.TYPE_NAME);
		// The identifier is split on "/" when read: "ES/AT/02635542Y" gives nationality ES,
		// destination nationality AT and unique identifier 02635542Y.
		identifier.setValue("ES/AT/02635542Y");
		PersonIdentifierType identifierRead = read(written(identifier, PersonIdentifierType.TYPE_NAME));
		assertEquals("ES", identifierRead.getNationalityCode());
		assertEquals("AT", identifierRead.getDestinationNationalityCode());
		assertEquals("02635542Y", identifierRead.getUniqueIdentifier());

		// Three name types, each with LatinScript true and then false: six round trips.
		for (QName type : new QName[] { CurrentFamilyNameType.TYPE_NAME, CurrentGivenNameType.TYPE_NAME, BirthNameType.TYPE_NAME }) {
			for (boolean latinScript : new boolean[] { true, false }) {
				TransliteratedAttributeType name = value(type);
				name.setValue("Garcia");
				name.setLatinScript(latinScript);
				Element element = written(name, type);
				// LatinScript must be written as an attribute in the natural person namespace,
				// holding the text "true" or "false".
				assertEquals(String.valueOf(latinScript), element.getAttributeNS(NP, "LatinScript"));
				TransliteratedAttributeType nameRead = read(element);
				// The type's local part is the failure message, so a failing case names its type.
				assertEquals(type.getLocalPart(), "Garcia", nameRead.getValue());
				assertEquals(latinScript, nameRead.getLatinScript());
			}
		}

		DateOfBirthType dateOfBirth = value(DateOfBirthType.TYPE_NAME);
		// Months count from 1: (1980, 5, 7) is written as "1980-05-07", with month and day padded
		// to two digits.
		dateOfBirth.setDate(1980, 5, 7);
		Element dateElement = written(dateOfBirth, DateOfBirthType.TYPE_NAME);
		assertEquals("1980-05-07", dateElement.getTextContent());
		assertEquals(new LocalDate(1980, 5, 7), ((DateOfBirthType) read(dateElement)).getDate());

		PlaceOfBirthType placeOfBirth = value(PlaceOfBirthType.TYPE_NAME);
		placeOfBirth.setValue("Madrid");
		assertEquals("Madrid", ((PlaceOfBirthType) read(written(placeOfBirth, PlaceOfBirthType.TYPE_NAME))).getValue());

		GenderType gender = value(GenderType.TYPE_NAME);
		// The read-back is compared by getValue() because the unmarshaller creates a new
		// enumeration object rather than returning the FEMALE constant.
		gender.setGender(GenderTypeEnumeration.FEMALE);
		Element genderElement = written(gender, GenderType.TYPE_NAME);
		assertEquals("Female", genderElement.getTextContent());
		assertEquals("Female", ((GenderType) read(genderElement)).getGender().getValue());
	}

	@Test
	public void legalPersonValues() throws Exception {
		LegalPersonIdentifierType identifier = value(LegalPersonIdentifierType.TYPE_NAME);
		identifier.setValue("ES/AT/B12345678");
		// Read through the abstract identifier type; the instanceof check proves the legal subtype
		// was chosen, and "ES/AT/B12345678" leaves B12345678 as the unique identifier.
		AbstractIdentifierType identifierRead = read(written(identifier, LegalPersonIdentifierType.TYPE_NAME));
		assertTrue(identifierRead instanceof LegalPersonIdentifierType);
		assertEquals("B12345678", identifierRead.getUniqueIdentifier());

		LegalNameType name = value(LegalNameType.TYPE_NAME);
		name.setValue("ACME");
		name.setLatinScript(false);
		Element nameElement = written(name, LegalNameType.TYPE_NAME);
		// For legal names, LatinScript lives in the legal person namespace rather than the natural
		// one.
		assertEquals("false", nameElement.getAttributeNS(LP, "LatinScript"));
		LegalNameType nameRead = read(nameElement);
		assertEquals("ACME", nameRead.getValue());
		assertFalse(nameRead.getLatinScript());

		// Each of the seven plain string types goes through the same round trip with the same
		// text.
		for (Object[] type : LEGAL_STRING_TYPES) {
			XSString value = value((QName) type[0]);
			value.setValue("ES12345");
			XSString valueRead = read(written(value, (QName) type[0]));
			// The class check catches a value that comes back as some other registered type; the
			// type's QName text names the failing case.
			assertTrue(type[0].toString(), ((Class<?>) type[1]).isInstance(valueRead));
			assertEquals("ES12345", valueRead.getValue());
		}
	}

	@Test
	public void addresses() throws Exception {
		// Plain and structured addresses in both person namespaces, each paired with the namespace
		// its parts must use.
		Object[][] types = { { CurrentAddressType.TYPE_NAME, NP }, { LegalPersonAddressType.TYPE_NAME, LP },
				{ CurrentAddressStructuredType.TYPE_NAME, NP }, { LegalPersonAddressStructuredType.TYPE_NAME, LP } };
		for (Object[] type : types) {
			// All four types are used through the structured interface, since the plain ones
			// expose the same address fields.
			AbstractAddressStructuredType address = value((QName) type[0]);
			// Only two parts are set, so every other field, such as PoBox, must read back null.
			address.setPostCode("1000");
			address.setThoroughfare("Main Street");
			Element element = written(address, (QName) type[0]);
			// the plain types hold the parts base64-encoded, the structured ones as child elements
			Element firstPart = XMLHelper.getFirstChildElement(element);
			// No child element means the plain form: the text is base64 of the part elements,
			// wrapped in p so that several parts parse as a single document.
			if (firstPart == null) {
				String parts = "<p>" + new String(Base64.decode(element.getTextContent()), StandardCharsets.UTF_8) + "</p>";
				firstPart = XMLHelper.getFirstChildElement(parse(parts));
			}
			// PostCode must be the first part written, in the address's own person namespace, for
			// example NP for CurrentAddressType.
			assertEquals(new QName((String) type[1], "PostCode"), XMLHelper.getNodeQName(firstPart));
			// Unmarshalling the original element takes each form through its own unmarshaller
			// path.
			AbstractAddressStructuredType addressRead = read(element);
			assertEquals("1000", addressRead.getPostCode());
			assertEquals("Main Street", addressRead.getThoroughfare());
			assertNull(addressRead.getPoBox());
		}

		// as a peer writes them: parts under a prefix that the enclosing message declares
		String parts = "<eidas-natural:LocatorDesignator>22</eidas-natural:LocatorDesignator>";
		// The part's eidas-natural prefix is declared only on the outer Values element; for the
		// base64 form AbstractAddressTypeUnmarshaller copies the in-scope xmlns declarations onto
		// its wrapper, so the prefix still resolves.
		Element peer = parse("<Values xmlns:eidas-natural='" + NP + "' xmlns:saml2='urn:oasis:names:tc:SAML:2.0:assertion'"
				+ " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'>"
				+ "<saml2:AttributeValue xsi:type='eidas-natural:CurrentAddressType'>"
				+ Base64.encodeBytes(parts.getBytes(StandardCharsets.UTF_8)) + "</saml2:AttributeValue>"
				+ "<saml2:AttributeValue xsi:type='eidas-natural:CurrentAddressStructuredType'>" + parts
				+ "</saml2:AttributeValue></Values>");
		// Both AttributeValue children, the plain one then the structured one, must yield
		// LocatorDesignator "22".
		for (Element value = XMLHelper.getFirstChildElement(peer); value != null; value = XMLHelper.getNextSiblingElement(value)) {
			assertEquals("22", ((CurrentAddressStructuredType) read(value)).getLocatorDesignator());
		}
	}

	@Test
	public void representativeValues() throws Exception {
		QName[] types = { RepresentativePersonIdentifierType.TYPE_NAME, RepresentativeCurrentFamilyNameType.TYPE_NAME,
				RepresentativeCurrentGivenNameType.TYPE_NAME, RepresentativeBirthNameType.TYPE_NAME,
				RepresentativeDateOfBirthType.TYPE_NAME, RepresentativePlaceOfBirthType.TYPE_NAME,
				RepresentativeGenderType.TYPE_NAME, RepresentativeCurrentAddressStructuredType.TYPE_NAME,
				RepresentativeCurrentAddressType.TYPE_NAME, RepresentativeLegalPersonIdentifierType.TYPE_NAME,
				RepresentativeLegalNameType.TYPE_NAME, RepresentativeLegalPersonAddressStructuredType.TYPE_NAME,
				RepresentativeLegalPersonAddressType.TYPE_NAME, RepresentativeVATRegistrationNumberType.TYPE_NAME,
				RepresentativeTaxReferenceType.TYPE_NAME, RepresentativeD_2012_17_EUIdentifierType.TYPE_NAME,
				RepresentativeLEIType.TYPE_NAME, RepresentativeEORIType.TYPE_NAME, RepresentativeSEEDType.TYPE_NAME,
				RepresentativeSICType.TYPE_NAME };
		// All twenty representative types, built empty, must carry the Representative marker.
		for (QName type : types) {
			XMLObject value = value(type);
			assertTrue(type.toString(), value instanceof Representative);
			// The empty value must come back as exactly the same class, showing that its xsi:type
			// maps to the representative unmarshaller rather than to the plain person type.
			assertSame(type.toString(), value.getClass(), read(written(value, type)).getClass());
		}

		// LatinScript goes in the representative namespace of the person
		for (Object[] type : new Object[][] { { RepresentativeBirthNameType.TYPE_NAME, NP }, { RepresentativeLegalNameType.TYPE_NAME, LP } }) {
			TransliteratedAttributeType name = value((QName) type[0]);
			name.setValue("Garcia");
			name.setLatinScript(false);
			Element element = written(name, (QName) type[0]);
			// The attribute namespace is the person namespace with EIDAS_REPRESENTATIVE_NS_POSTFIX
			// appended, for example NP plus the postfix for RepresentativeBirthNameType.
			assertEquals("false", element.getAttributeNS(type[1] + SamlEidasConstants.EIDAS_REPRESENTATIVE_NS_POSTFIX, "LatinScript"));
			assertFalse(((TransliteratedAttributeType) read(element)).getLatinScript());
		}
	}

	/**
	 * Two entries in a fixed order: PersonIdentifier marked required, then BirthName marked not
	 * required; the schema test reuses this.
	 */
	private static RequestedAttributes requestedAttributes() {
		RequestedAttributes requestedAttributes = element(RequestedAttributes.DEFAULT_ELEMENT_NAME);
		for (boolean required : new boolean[] { true, false }) {
			RequestedAttribute requestedAttribute = element(RequestedAttribute.DEFAULT_ELEMENT_NAME);
			requestedAttribute.setName(required ? NP + "/PersonIdentifier" : NP + "/BirthName");
			requestedAttribute.setNameFormat(Attribute.URI_REFERENCE);
			requestedAttribute.setIsRequired(required);
			requestedAttributes.getRequestedAttributes().add(requestedAttribute);
		}
		return requestedAttributes;
	}

	@Test
	public void requestedAttributesExtension() throws Exception {
		Element element = parse(marshal(requestedAttributes()));
		// Both the extension and its first child must carry the registered default element names,
		// namespace included.
		assertEquals(RequestedAttributes.DEFAULT_ELEMENT_NAME, XMLHelper.getNodeQName(element));
		assertEquals(RequestedAttribute.DEFAULT_ELEMENT_NAME, XMLHelper.getNodeQName(XMLHelper.getFirstChildElement(element)));
		List<RequestedAttribute> requestedAttributes = ((RequestedAttributes) read(element)).getRequestedAttributes();
		// Both entries survive in order, and the isRequired flags distinguish the first from the
		// second.
		assertEquals(2, requestedAttributes.size());
		assertEquals(NP + "/PersonIdentifier", requestedAttributes.get(0).getName());
		assertTrue(requestedAttributes.get(0).isRequired());
		assertFalse(requestedAttributes.get(1).isRequired());
	}

	private static SPType spType(SPTypeEnumeration type) {
		SPType spType = element(SPType.DEFAULT_ELEMENT_NAME);
		spType.setType(type);
		return spType;
	}

	@Test
	public void spTypeExtension() throws Exception {
		for (SPTypeEnumeration type : new SPTypeEnumeration[] { SPTypeEnumeration.PUBLIC, SPTypeEnumeration.PRIVATE }) {
			Element element = parse(marshal(spType(type)));
			assertEquals(SPType.DEFAULT_ELEMENT_NAME, XMLHelper.getNodeQName(element));
			assertEquals(type.getValue(), element.getTextContent());
			// SPTypeEnumeration does not override equals, so the read-back is compared as a
			// string.
			assertEquals(type.getValue(), ((SPType) read(element)).getType().getValue());
		}
	}

	@Test
	public void messagesPassTheSchemaCheck() throws Exception {
		// Builds a request carrying both extensions and an assertion with one attribute per value
		// type, then validates the serialized text of each; any schema violation makes validate
		// throw and fails the test.
		AuthnRequest request = element(AuthnRequest.DEFAULT_ELEMENT_NAME);
		// ID and IssueInstant are required attributes of a request in the SAML schema.
		request.setID("_request");
		request.setIssueInstant(new DateTime());
		// Extensions is named in the protocol namespace because it sits inside a request, not
		// inside an assertion.
		Extensions extensions = element(new QName(SAMLConstants.SAML20P_NS, Extensions.LOCAL_NAME, SAMLConstants.SAML20P_PREFIX));
		extensions.getUnknownXMLObjects().add(requestedAttributes());
		extensions.getUnknownXMLObjects().add(spType(SPTypeEnumeration.PUBLIC));
		request.setExtensions(extensions);

		List<XMLObject> values = new ArrayList<>();
		PersonIdentifierType identifier = value(PersonIdentifierType.TYPE_NAME);
		identifier.setValue("ES/AT/02635542Y");
		values.add(identifier);
		for (QName type : new QName[] { CurrentFamilyNameType.TYPE_NAME, BirthNameType.TYPE_NAME, LegalNameType.TYPE_NAME }) {
			TransliteratedAttributeType name = value(type);
			name.setValue("Garcia");
			name.setLatinScript(false);
			values.add(name);
		}
		DateOfBirthType dateOfBirth = value(DateOfBirthType.TYPE_NAME);
		dateOfBirth.setDate(1980, 5, 7);
		values.add(dateOfBirth);
		GenderType gender = value(GenderType.TYPE_NAME);
		gender.setGender(GenderTypeEnumeration.MALE);
		values.add(gender);
		for (QName type : new QName[] { CurrentAddressType.TYPE_NAME, CurrentAddressStructuredType.TYPE_NAME,
				LegalPersonAddressType.TYPE_NAME, LegalPersonAddressStructuredType.TYPE_NAME }) {
			AbstractAddressStructuredType address = value(type);
			address.setPostCode("1000");
			address.setThoroughfare("Main Street");
			values.add(address);
		}
		for (Object[] type : LEGAL_STRING_TYPES) {
			XSString value = value((QName) type[0]);
			value.setValue("ES12345");
			values.add(value);
		}
		// A nil date of birth with no date set; AttributeValue is nillable in the SAML schema, so
		// this checks that the nil form passes validation.
		DateOfBirthType unknownDate = value(DateOfBirthType.TYPE_NAME);
		unknownDate.setNil(true);
		values.add(unknownDate);

		Assertion assertion = element(Assertion.DEFAULT_ELEMENT_NAME);
		// ID, IssueInstant and Issuer are required by the assertion schema, so the assertion sets
		// them before any attributes are added.
		assertion.setID("_assertion");
		assertion.setIssueInstant(new DateTime());
		Issuer issuer = element(Issuer.DEFAULT_ELEMENT_NAME);
		issuer.setValue("https://idp.example.org");
		assertion.setIssuer(issuer);
		AttributeStatement statement = element(AttributeStatement.DEFAULT_ELEMENT_NAME);
		for (XMLObject value : values) {
			Attribute attribute = element(Attribute.DEFAULT_ELEMENT_NAME);
			// Each attribute is named after its value's xsi:type local part, which gives the
			// required Name attribute a distinct text for every entry.
			attribute.setName(value.getSchemaType().getLocalPart());
			attribute.getAttributeValues().add(value);
			statement.getAttributes().add(attribute);
		}
		assertion.getAttributeStatements().add(statement);

		// Each message is marshalled to text first, so validation sees the same prefixes and
		// xsi:type values that a receiver would.
		for (XMLObject message : new XMLObject[] { request, assertion }) {
			SAMLSchemaBuilder.getSAML11Schema().newValidator().validate(new StreamSource(new StringReader(marshal(message))));
		}
	}
}
