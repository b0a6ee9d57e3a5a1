/*
 * Registers every eIDAS XML type with OpenSAML's global Configuration and adds the eIDAS schemas
 * to SAMLSchemaBuilder, both of which are process-wide static state. registerObjectProviders pairs
 * each QName with a builder, a marshaller and an unmarshaller. Two private helpers spread one
 * provider set over several QNames: one covers an attribute value type and its representative
 * form, the other covers an address part in three namespaces. Nothing is returned and no
 * registration is checked, so any effect shows only later, when OpenSAML builds, marshals or
 * unmarshals an object with one of these names. Registering the same QName again replaces the
 * earlier provider in OpenSAML's factories.
 */
package com.ixnolia.idserversso.saml.eidas;

import javax.xml.namespace.QName;

import org.opensaml.common.xml.SAMLSchemaBuilder;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObjectBuilder;
import org.opensaml.xml.io.Marshaller;
import org.opensaml.xml.io.Unmarshaller;
import org.opensaml.xml.schema.impl.XSStringMarshaller;
import org.opensaml.xml.schema.impl.XSStringUnmarshaller;

import com.ixnolia.idserversso.saml.eidas.mapping.RequestedAttribute;
import com.ixnolia.idserversso.saml.eidas.mapping.RequestedAttributes;
import com.ixnolia.idserversso.saml.eidas.mapping.SPType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.AdminunitFirstline;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.AdminunitSecondline;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.CvaddressArea;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.LocatorDesignator;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.LocatorName;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PoBox;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PostCode;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PostName;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.Thoroughfare;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.AdminunitFirstlineBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.AdminunitFirstlineMarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.AdminunitFirstlineUnmarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.AdminunitSecondlineBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.AdminunitSecondlineMarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.AdminunitSecondlineUnmarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.CvaddressAreaBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.CvaddressAreaMarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.CvaddressAreaUnmarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.LocatorDesignatorBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.LocatorDesignatorMarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.LocatorDesignatorUnmarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.LocatorNameBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.LocatorNameMarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.LocatorNameUnmarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.PoBoxBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.PoBoxMarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.PoBoxUnmarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.PostCodeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.PostCodeMarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.PostCodeUnmarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.PostNameBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.PostNameMarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.PostNameUnmarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.ThoroughfareBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.ThoroughfareMarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.impl.ThoroughfareUnmarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.impl.TransliteratedAttributeTypeMarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.impl.TransliteratedAttributeTypeUnmarshaller;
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
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.D_2012_17_EUIdentifierTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.EORITypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.LEITypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.LegalNameTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.LegalPersonAddressStructuredTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.LegalPersonAddressStructuredTypeMarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.LegalPersonAddressStructuredTypeUnmarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.LegalPersonAddressTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.LegalPersonAddressTypeMarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.LegalPersonAddressTypeUnmarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.LegalPersonIdentifierTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.SEEDTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.SICTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.TaxReferenceTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl.VATRegistrationNumberTypeBuilder;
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
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl.RepresentativeD_2012_17_EUIdentifierTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl.RepresentativeEORITypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl.RepresentativeLEITypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl.RepresentativeLegalNameTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl.RepresentativeLegalPersonAddressStructuredTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl.RepresentativeLegalPersonAddressTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl.RepresentativeLegalPersonIdentifierTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl.RepresentativeSEEDTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl.RepresentativeSICTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl.RepresentativeTaxReferenceTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.representative.impl.RepresentativeVATRegistrationNumberTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.BirthNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentAddressStructuredType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentAddressType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentFamilyNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentGivenNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.DateOfBirthType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.GenderType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.PersonIdentifierType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.PlaceOfBirthType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.BirthNameTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.CurrentAddressStructuredTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.CurrentAddressStructuredTypeMarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.CurrentAddressStructuredTypeUnmarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.CurrentAddressTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.CurrentAddressTypeMarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.CurrentAddressTypeUnmarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.CurrentFamilyNameTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.CurrentGivenNameTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.DateOfBirthTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.DateOfBirthTypeMarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.DateOfBirthTypeUnmarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.GenderTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.GenderTypeMarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.GenderTypeUnmarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.PersonIdentifierTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl.PlaceOfBirthTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeBirthNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeCurrentAddressStructuredType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeCurrentAddressType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeCurrentFamilyNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeCurrentGivenNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeDateOfBirthType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativeGenderType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativePersonIdentifierType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.RepresentativePlaceOfBirthType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl.RepresentativeBirthNameTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl.RepresentativeCurrentAddressStructuredTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl.RepresentativeCurrentAddressTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl.RepresentativeCurrentFamilyNameTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl.RepresentativeCurrentGivenNameTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl.RepresentativeDateOfBirthTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl.RepresentativeGenderTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl.RepresentativePersonIdentifierTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.representative.impl.RepresentativePlaceOfBirthTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.impl.RequestedAttributeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.impl.RequestedAttributeMarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.impl.RequestedAttributeUnmarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.impl.RequestedAttributesBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.impl.RequestedAttributesMarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.impl.RequestedAttributesUnmarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.impl.SPTypeBuilder;
import com.ixnolia.idserversso.saml.eidas.mapping.impl.SPTypeMarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.impl.SPTypeUnmarshaller;

/**
 * Makes the eIDAS types known to OpenSAML. Both methods are called once, right after
 * DefaultBootstrap.bootstrap().
 *
 */
public class SamlEidasImpl {

	/**
	 * Registers builder, marshaller and unmarshaller of every eIDAS type: elements under their
	 * DEFAULT_ELEMENT_NAME, attribute values under their TYPE_NAME (the xsi:type they are read
	 * back by), each value type together with its representative form.
	 */
	public static void registerObjectProviders() {
		// SAML extensions
		Configuration.registerObjectProvider(RequestedAttributes.DEFAULT_ELEMENT_NAME,
				new RequestedAttributesBuilder(), new RequestedAttributesMarshaller(), new RequestedAttributesUnmarshaller());
		// Each child element is unmarshalled by the unmarshaller registered for its own QName, so
		// every nested eIDAS element needs its own entry, not just the element that holds it.
		Configuration.registerObjectProvider(RequestedAttribute.DEFAULT_ELEMENT_NAME,
				new RequestedAttributeBuilder(), new RequestedAttributeMarshaller(), new RequestedAttributeUnmarshaller());
		// SPType gets an element-name entry like the two requested-attribute elements above and,
		// unlike the value types further down, no TYPE_NAME entry.
		Configuration.registerObjectProvider(SPType.DEFAULT_ELEMENT_NAME,
				new SPTypeBuilder(), new SPTypeMarshaller(), new SPTypeUnmarshaller());

		// address parts
		registerAddressPart(AdminunitFirstline.DEFAULT_ELEMENT_NAME,
				new AdminunitFirstlineBuilder(), new AdminunitFirstlineMarshaller(), new AdminunitFirstlineUnmarshaller());
		// Like the AdminunitFirstline call above, each of the nine address parts yields three
		// registrations, 27 QNames in all, with one builder, marshaller and unmarshaller per part
		// shared by its three names.
		registerAddressPart(AdminunitSecondline.DEFAULT_ELEMENT_NAME,
				new AdminunitSecondlineBuilder(), new AdminunitSecondlineMarshaller(), new AdminunitSecondlineUnmarshaller());
		registerAddressPart(CvaddressArea.DEFAULT_ELEMENT_NAME,
				new CvaddressAreaBuilder(), new CvaddressAreaMarshaller(), new CvaddressAreaUnmarshaller());
		registerAddressPart(LocatorDesignator.DEFAULT_ELEMENT_NAME,
				new LocatorDesignatorBuilder(), new LocatorDesignatorMarshaller(), new LocatorDesignatorUnmarshaller());
		registerAddressPart(LocatorName.DEFAULT_ELEMENT_NAME,
				new LocatorNameBuilder(), new LocatorNameMarshaller(), new LocatorNameUnmarshaller());
		registerAddressPart(PoBox.DEFAULT_ELEMENT_NAME,
				new PoBoxBuilder(), new PoBoxMarshaller(), new PoBoxUnmarshaller());
		registerAddressPart(PostCode.DEFAULT_ELEMENT_NAME,
				new PostCodeBuilder(), new PostCodeMarshaller(), new PostCodeUnmarshaller());
		registerAddressPart(PostName.DEFAULT_ELEMENT_NAME,
				new PostNameBuilder(), new PostNameMarshaller(), new PostNameUnmarshaller());
		registerAddressPart(Thoroughfare.DEFAULT_ELEMENT_NAME,
				new ThoroughfareBuilder(), new ThoroughfareMarshaller(), new ThoroughfareUnmarshaller());

		// One XSStringMarshaller instance is shared by ten types and their representative forms,
		// 20 QNames: PersonIdentifierType, PlaceOfBirthType and the eight legal types from
		// LegalPersonIdentifierType to SICType. Any change to this instance affects all of them.
		XSStringMarshaller stringMarshaller = new XSStringMarshaller();
		// Its unmarshaller counterpart is shared the same way; every register call below passes a
		// marshaller and unmarshaller of matching kind, so writing and reading a type stay
		// symmetric.
		XSStringUnmarshaller stringUnmarshaller = new XSStringUnmarshaller();
		// Shared by CurrentFamilyNameType, CurrentGivenNameType, BirthNameType and LegalNameType
		// and their representative forms, 8 QNames in all.
		TransliteratedAttributeTypeMarshaller transliteratedMarshaller = new TransliteratedAttributeTypeMarshaller();
		// Holding the shared pairs in variables lets one instance be passed to several register
		// calls, unlike the dedicated pairs created inline below, each of which serves only one
		// type and its representative form.
		TransliteratedAttributeTypeUnmarshaller transliteratedUnmarshaller = new TransliteratedAttributeTypeUnmarshaller();

		// natural person; each structured address type before the address type whose
		// unmarshaller looks it up
		register(PersonIdentifierType.TYPE_NAME, RepresentativePersonIdentifierType.TYPE_NAME,
				new PersonIdentifierTypeBuilder(), new RepresentativePersonIdentifierTypeBuilder(), stringMarshaller, stringUnmarshaller);
		// Together with the PersonIdentifierType call above, the natural-person section registers
		// nine value types and their representative forms, 18 QNames in all.
		register(CurrentFamilyNameType.TYPE_NAME, RepresentativeCurrentFamilyNameType.TYPE_NAME,
				new CurrentFamilyNameTypeBuilder(), new RepresentativeCurrentFamilyNameTypeBuilder(), transliteratedMarshaller, transliteratedUnmarshaller);
		// CurrentGivenNameType and BirthNameType use the same transliterated pair as
		// CurrentFamilyNameType; only the builders differ between these calls.
		register(CurrentGivenNameType.TYPE_NAME, RepresentativeCurrentGivenNameType.TYPE_NAME,
				new CurrentGivenNameTypeBuilder(), new RepresentativeCurrentGivenNameTypeBuilder(), transliteratedMarshaller, transliteratedUnmarshaller);
		register(BirthNameType.TYPE_NAME, RepresentativeBirthNameType.TYPE_NAME,
				new BirthNameTypeBuilder(), new RepresentativeBirthNameTypeBuilder(), transliteratedMarshaller, transliteratedUnmarshaller);
		// DateOfBirthType has its own marshaller and unmarshaller instead of a shared pair; both
		// are created inline, so these instances are used only for this type and its
		// representative form.
		register(DateOfBirthType.TYPE_NAME, RepresentativeDateOfBirthType.TYPE_NAME,
				new DateOfBirthTypeBuilder(), new RepresentativeDateOfBirthTypeBuilder(), new DateOfBirthTypeMarshaller(), new DateOfBirthTypeUnmarshaller());
		// PlaceOfBirthType goes back to the XSString pair, so its value is written and read as
		// plain string content, like PersonIdentifierType.
		register(PlaceOfBirthType.TYPE_NAME, RepresentativePlaceOfBirthType.TYPE_NAME,
				new PlaceOfBirthTypeBuilder(), new RepresentativePlaceOfBirthTypeBuilder(), stringMarshaller, stringUnmarshaller);
		// GenderType likewise uses a dedicated pair, created here and registered under just these
		// two QNames.
		register(GenderType.TYPE_NAME, RepresentativeGenderType.TYPE_NAME,
				new GenderTypeBuilder(), new RepresentativeGenderTypeBuilder(), new GenderTypeMarshaller(), new GenderTypeUnmarshaller());
		// The type and its representative form get this one dedicated pair, so representative
		// addresses are read and written by exactly the same code as the subject's own.
		register(CurrentAddressStructuredType.TYPE_NAME, RepresentativeCurrentAddressStructuredType.TYPE_NAME,
				new CurrentAddressStructuredTypeBuilder(), new RepresentativeCurrentAddressStructuredTypeBuilder(),
				new CurrentAddressStructuredTypeMarshaller(), new CurrentAddressStructuredTypeUnmarshaller());
		// Registrations run in source order, so keeping this call after
		// CurrentAddressStructuredType is what meets the ordering noted at the start of the
		// section.
		register(CurrentAddressType.TYPE_NAME, RepresentativeCurrentAddressType.TYPE_NAME,
				new CurrentAddressTypeBuilder(), new RepresentativeCurrentAddressTypeBuilder(),
				new CurrentAddressTypeMarshaller(), new CurrentAddressTypeUnmarshaller());

		// legal person
		register(LegalPersonIdentifierType.TYPE_NAME, RepresentativeLegalPersonIdentifierType.TYPE_NAME,
				new LegalPersonIdentifierTypeBuilder(), new RepresentativeLegalPersonIdentifierTypeBuilder(), stringMarshaller, stringUnmarshaller);
		// LegalNameType is the only legal-person type with the transliterated pair; the legal
		// types before the addresses otherwise use the string pair.
		register(LegalNameType.TYPE_NAME, RepresentativeLegalNameType.TYPE_NAME,
				new LegalNameTypeBuilder(), new RepresentativeLegalNameTypeBuilder(), transliteratedMarshaller, transliteratedUnmarshaller);
		// From VATRegistrationNumberType through SICType every call passes the shared string pair,
		// so only the builders differ between these calls.
		register(VATRegistrationNumberType.TYPE_NAME, RepresentativeVATRegistrationNumberType.TYPE_NAME,
				new VATRegistrationNumberTypeBuilder(), new RepresentativeVATRegistrationNumberTypeBuilder(), stringMarshaller, stringUnmarshaller);
		register(TaxReferenceType.TYPE_NAME, RepresentativeTaxReferenceType.TYPE_NAME,
				new TaxReferenceTypeBuilder(), new RepresentativeTaxReferenceTypeBuilder(), stringMarshaller, stringUnmarshaller);
		register(D_2012_17_EUIdentifierType.TYPE_NAME, RepresentativeD_2012_17_EUIdentifierType.TYPE_NAME,
				new D_2012_17_EUIdentifierTypeBuilder(), new RepresentativeD_2012_17_EUIdentifierTypeBuilder(), stringMarshaller, stringUnmarshaller);
		register(LEIType.TYPE_NAME, RepresentativeLEIType.TYPE_NAME,
				new LEITypeBuilder(), new RepresentativeLEITypeBuilder(), stringMarshaller, stringUnmarshaller);
		register(EORIType.TYPE_NAME, RepresentativeEORIType.TYPE_NAME,
				new EORITypeBuilder(), new RepresentativeEORITypeBuilder(), stringMarshaller, stringUnmarshaller);
		register(SEEDType.TYPE_NAME, RepresentativeSEEDType.TYPE_NAME,
				new SEEDTypeBuilder(), new RepresentativeSEEDTypeBuilder(), stringMarshaller, stringUnmarshaller);
		register(SICType.TYPE_NAME, RepresentativeSICType.TYPE_NAME,
				new SICTypeBuilder(), new RepresentativeSICTypeBuilder(), stringMarshaller, stringUnmarshaller);
		// The legal-person addresses repeat the natural-person pattern: structured type first,
		// then the address type, each with a dedicated pair created inline.
		register(LegalPersonAddressStructuredType.TYPE_NAME, RepresentativeLegalPersonAddressStructuredType.TYPE_NAME,
				new LegalPersonAddressStructuredTypeBuilder(), new RepresentativeLegalPersonAddressStructuredTypeBuilder(),
				new LegalPersonAddressStructuredTypeMarshaller(), new LegalPersonAddressStructuredTypeUnmarshaller());
		// Last registration: the legal-person section totals eleven types and 22 QNames, and the
		// method registers 70 QNames in all (3 extension elements, 27 address-part names, 18
		// natural and 22 legal type names).
		register(LegalPersonAddressType.TYPE_NAME, RepresentativeLegalPersonAddressType.TYPE_NAME,
				new LegalPersonAddressTypeBuilder(), new RepresentativeLegalPersonAddressTypeBuilder(),
				new LegalPersonAddressTypeMarshaller(), new LegalPersonAddressTypeUnmarshaller());
	}

	/**
	 * Adds the eIDAS schemas to the schema that SAML messages are validated with.
	 */
	public static void addExtensionSchemas() {
		// Only the schema list changes here; elements in these schemas are built or parsed as
		// eIDAS types only once registerObjectProviders has registered their providers.
		SAMLSchemaBuilder.addExtensionSchema(SamlEidasConstants.EIDAS_EXTENSION_SCHEMA);
		SAMLSchemaBuilder.addExtensionSchema(SamlEidasConstants.EIDAS_NATURAL_ATTR_PROFILE_SCHEMA);
		SAMLSchemaBuilder.addExtensionSchema(SamlEidasConstants.EIDAS_LEGAL_ATTR_PROFILE_SCHEMA);
	}

	/**
	 * An attribute value type and its representative form share marshaller and unmarshaller.
	 */
	private static void register(QName typeName, QName representativeTypeName, XMLObjectBuilder<?> builder,
			XMLObjectBuilder<?> representativeBuilder, Marshaller marshaller, Unmarshaller unmarshaller) {
		// Registered under the type QName, so OpenSAML picks this provider from the xsi:type on an
		// attribute value rather than from the element name.
		Configuration.registerObjectProvider(typeName, builder, marshaller, unmarshaller);
		// Example: RepresentativeGenderType gets RepresentativeGenderTypeBuilder but the very
		// GenderTypeMarshaller and GenderTypeUnmarshaller instances created for GenderType.
		Configuration.registerObjectProvider(representativeTypeName, representativeBuilder, marshaller, unmarshaller);
	}

	/**
	 * An address part is built by its DEFAULT_ELEMENT_NAME and is written and read in the natural
	 * and legal person namespaces.
	 */
	private static void registerAddressPart(QName elementName, XMLObjectBuilder<?> builder, Marshaller marshaller,
			Unmarshaller unmarshaller) {
		// If elementName already lies in one of the two namespaces below, the matching later call
		// registers the same objects under an equal QName again, which leaves the result
		// unchanged.
		Configuration.registerObjectProvider(elementName, builder, marshaller, unmarshaller);
		// Only the local part of elementName is kept and its namespace is swapped for the
		// natural-person one. For example, PostCode.DEFAULT_ELEMENT_NAME gives PostCode's local
		// part in EIDAS_NATURAL_PERSON_NS. QName equality ignores prefixes, so a lookup matches
		// whatever prefix a document uses.
		Configuration.registerObjectProvider(new QName(SamlEidasConstants.EIDAS_NATURAL_PERSON_NS, elementName.getLocalPart()),
				builder, marshaller, unmarshaller);
		// The same spread into the legal-person namespace, so an address part read under either
		// namespace resolves to the same builder, marshaller and unmarshaller.
		Configuration.registerObjectProvider(new QName(SamlEidasConstants.EIDAS_LEGAL_PERSON_NS, elementName.getLocalPart()),
				builder, marshaller, unmarshaller);
	}
}
