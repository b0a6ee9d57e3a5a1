package com.ixnolia.idserversso.saml;

import com.ixnolia.idserversso.saml.data.AbstractRequestSamlData;
import com.ixnolia.idserversso.saml.data.AbstractResponseSamlData;
import com.ixnolia.idserversso.saml.data.AddressData;
import com.ixnolia.idserversso.saml.data.EidasNodeTypeEnum;
import com.ixnolia.idserversso.saml.data.ResponseData;
import com.ixnolia.idserversso.saml.data.SAMLMessageInterface;
import com.ixnolia.idserversso.saml.data.StatusData;
import com.ixnolia.idserversso.saml.data.TransliteratedString;
import com.ixnolia.idserversso.saml.data.statusdetail.DomElementStatusDetailValue;
import com.ixnolia.idserversso.saml.data.statusdetail.ISimpleStatus;
import com.ixnolia.idserversso.saml.data.statusdetail.IStatusDetailValue;
import com.ixnolia.idserversso.saml.data.statusdetail.IStringStatusDetailValue;
import com.ixnolia.idserversso.saml.data.statusdetail.ThirdPartyStatusDetail;
import com.ixnolia.idserversso.saml.data.xenc.DSigObjectType;
import com.ixnolia.idserversso.saml.data.xenc.DSigObjectTypeBuilder;
import com.ixnolia.idserversso.saml.data.xenc.DSigObjectTypeMarshaller;
import com.ixnolia.idserversso.saml.data.xenc.DSigObjectTypeUnmarshaller;
import com.ixnolia.idserversso.saml.eidas.SamlEidasImpl;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.D_2012_17_EUIdentifierType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.EORIType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LEIType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonAddressType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonIdentifierType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.SEEDType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.SICType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.TaxReferenceType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.VATRegistrationNumberType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.BirthNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentAddressType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentFamilyNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentGivenNameType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.DateOfBirthType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.GenderType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.PersonIdentifierType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.PlaceOfBirthType;
import com.ixnolia.idserversso.saml.eidas.model.GenderTypeEnumeration;
import com.ixnolia.idserversso.saml.metadata.SigningMethod;
import com.ixnolia.idserversso.saml.metadata.SigningMethodBuilder;
import com.ixnolia.idserversso.saml.metadata.SigningMethodMarshaller;
import com.ixnolia.idserversso.saml.metadata.SigningMethodUnmarshaller;
import com.ixnolia.idserversso.saml.parser.message.ISamlMessageHandlingStrategy;
import com.ixnolia.idserversso.saml.parser.message.MixedMessageHandlingStrategy;
import com.ixnolia.idserversso.saml.parser.message.SamlEidasMessageHandlingStrategy;
import com.ixnolia.idserversso.saml.parser.message.SamlOasisMessageHandlingStrategy;
import com.ixnolia.idserversso.saml.util.ExceptionParserUtil;
import com.ixnolia.idserversso.utils.log.LogUtils;

import java.net.URI;
import java.security.Provider;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.opensaml.DefaultBootstrap;
import org.opensaml.saml2.common.Extensions;
import org.opensaml.saml2.core.Assertion;
import org.opensaml.saml2.core.Attribute;
import org.opensaml.saml2.core.AttributeStatement;
import org.opensaml.saml2.core.AttributeValue;
import org.opensaml.saml2.core.EncryptedAssertion;
import org.opensaml.saml2.core.EncryptedAttribute;
import org.opensaml.saml2.core.EncryptedID;
import org.opensaml.saml2.core.LogoutRequest;
import org.opensaml.saml2.core.NameIDMappingRequest;
import org.opensaml.saml2.core.NameIDMappingResponse;
import org.opensaml.saml2.core.RequestAbstractType;
import org.opensaml.saml2.core.Response;
import org.opensaml.saml2.core.Status;
import org.opensaml.saml2.core.StatusCode;
import org.opensaml.saml2.core.StatusDetail;
import org.opensaml.saml2.core.StatusMessage;
import org.opensaml.saml2.core.StatusResponseType;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.MarshallingException;
import org.opensaml.xml.io.Unmarshaller;
import org.opensaml.xml.io.UnmarshallingException;
import org.opensaml.xml.schema.XSAny;
import org.opensaml.xml.schema.XSBase64Binary;
import org.opensaml.xml.schema.XSDateTime;
import org.opensaml.xml.schema.XSInteger;
import org.opensaml.xml.schema.XSString;
import org.opensaml.xml.schema.XSURI;
import org.opensaml.xml.schema.impl.XSAnyBuilder;
import org.opensaml.xml.schema.impl.XSBase64BinaryBuilder;
import org.opensaml.xml.schema.impl.XSIntegerBuilder;
import org.opensaml.xml.schema.impl.XSStringBuilder;
import org.opensaml.xml.schema.impl.XSURIBuilder;
import org.slf4j.Logger;
import org.w3c.dom.Element;

import uk.org.ukfederation.mdrpi.opensaml.MdrpiMarshaller;
import uk.org.ukfederation.mdrpi.opensaml.MdrpiUnmarshaller;
import uk.org.ukfederation.mdrpi.opensaml.PublicationInfo;
import uk.org.ukfederation.mdrpi.opensaml.PublicationInfoBuilder;
import uk.org.ukfederation.mdrpi.opensaml.RegistrationInfo;
import uk.org.ukfederation.mdrpi.opensaml.RegistrationInfoBuilder;

public class SamlBaseHelper {

	/**
	 * One shared provider instance, registered with the JCA once in the static block below.
	 */
	protected final static Provider BOUNCY_CASTLE_PROVIDER = new BouncyCastleProvider();
	
	private static Logger logger = LogUtils.getLogger(SamlBaseHelper.class);
	
	static {
		// Order matters. OpenSAML's default configuration must be loaded before the eIDAS and DSig
		// object providers and the extension schemas are registered on top of it. Any failure is
		// rethrown from the static initializer, so the class fails to load and every later use of
		// it fails as well.
		try {
			DefaultBootstrap.bootstrap();
			SamlEidasImpl.registerObjectProviders();
			SamlEidasImpl.addExtensionSchemas();
			registerAdditionalObjectProviders();
			// Security.addProvider puts the provider last in preference order. It adds nothing if
			// a provider with the same name is already installed.
			Security.addProvider(BOUNCY_CASTLE_PROVIDER);
		}
		catch (Exception e) {
			throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum._GENERAL_ERROR);
		}
	}
	
	public static XSAny createXSAny(String value) {
		// Every factory in this class builds the value under the AttributeValue element name with
		// the given xsi:type. A null input yields an element marked xsi:nil rather than no
		// element.
		XSAny xsAny = ((XSAnyBuilder) Configuration.getBuilderFactory().
				getBuilder(XSAny.TYPE_NAME)).buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, XSAny.TYPE_NAME);
		
		if (value == null) {
			xsAny.setNil(true);
		}
		else {
			xsAny.setTextContent(value);
		}
		
		return xsAny;
	}
	
	public static XSBase64Binary createXSBase64Binary(String value) {
		XSBase64Binary xsBase64Binary = ((XSBase64BinaryBuilder) Configuration.getBuilderFactory().
				getBuilder(XSBase64Binary.TYPE_NAME)).buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, XSBase64Binary.TYPE_NAME);
		
		if (value == null) {
			xsBase64Binary.setNil(true);
		}
		else {
			xsBase64Binary.setValue(value);
		}
		
		return xsBase64Binary;
	}

	public static XSInteger createXSInteger(Integer value) {
		XSInteger xsInteger = ((XSIntegerBuilder) Configuration.getBuilderFactory().
				getBuilder(XSInteger.TYPE_NAME)).buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, XSInteger.TYPE_NAME);
		
		if (value == null) {
			xsInteger.setNil(true);
		}
		else {
			xsInteger.setValue(value);
		}
		
		return xsInteger;
	}

	public static XSString createXSString(String value) {
		XSString xsString = ((XSStringBuilder) Configuration.getBuilderFactory().
				getBuilder(XSString.TYPE_NAME)).buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, XSString.TYPE_NAME);
		
		if (value == null) {
			xsString.setNil(true);
		}
		else {
			xsString.setValue(value);
		}
		
		return xsString;
	}

	public static XSURI createXSURI(URI value) {
		XSURI xsUri = ((XSURIBuilder) Configuration.getBuilderFactory().
				getBuilder(XSURI.TYPE_NAME)).buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, XSURI.TYPE_NAME);
		
		if (value == null) {
			xsUri.setNil(true);
		}
		else {
			xsUri.setValue(value.toString());
		}
		
		return xsUri;
	}

	public static XSDateTime createXSDateTime(LocalDate value) {
		XSDateTime xsDateTime = (XSDateTime) Configuration.getBuilderFactory().
				getBuilder(XSDateTime.TYPE_NAME).buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, XSDateTime.TYPE_NAME);
		
		if (value == null) {
			xsDateTime.setNil(true);
		}
		else {
			// LocalDate.toString() yields ISO yyyy-MM-dd, which this pattern parses back. For
			// example, 1985-03-07 becomes 1985-03-07T00:00 in the default time zone. Setting the
			// same formatter on the element keeps the marshalled value date-only, "1985-03-07",
			// instead of a full timestamp.
			DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
			DateTime dateTime = DateTime.parse(value.toString(), formatter);
			xsDateTime.setValue(dateTime);
			xsDateTime.setDateTimeFormatter(formatter);
		}
		
		return xsDateTime;
	}
	
	public static PersonIdentifierType createPersonIdentifier(String value) {
		PersonIdentifierType personIdentifier = (PersonIdentifierType) Configuration.getBuilderFactory().
				getBuilder(PersonIdentifierType.TYPE_NAME).buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, PersonIdentifierType.TYPE_NAME);
		
		if (value == null) {
			personIdentifier.setNil(true);
		}
		else {
			personIdentifier.setValue(value);
		}
		
		return personIdentifier;
	}

	public static CurrentFamilyNameType createCurrentFamilyName(Object value) {
		String stringValue = null;
		Boolean latinScriptValue = Boolean.TRUE;

		// Only a String or a TransliteratedString supplies a value. Any other non-null object
		// gives an element with no value that is also not marked nil. A plain String counts as
		// Latin script.
		if (value instanceof TransliteratedString){
			 stringValue = ((TransliteratedString) value).getStringValue();
			 latinScriptValue = ((TransliteratedString) value).getLatinScript();
		 } else if (value instanceof String) {
			 stringValue = (String) value;
		 }

		 CurrentFamilyNameType currentFamilyName = (CurrentFamilyNameType) Configuration.getBuilderFactory().
				getBuilder(CurrentFamilyNameType.TYPE_NAME).
				buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, CurrentFamilyNameType.TYPE_NAME);
		
		if (value == null) {
			currentFamilyName.setNil(true);
		}
		else {
			currentFamilyName.setValue(stringValue);
		}
		
		// latinScript is written as given, false included.
		currentFamilyName.setLatinScript(latinScriptValue);
		
		return currentFamilyName;
	}

	public static CurrentGivenNameType createCurrentGivenName(Object value) {
		String stringValue = null;
		Boolean latinScriptValue = Boolean.TRUE;

		// Same rules as createCurrentFamilyName: only String or TransliteratedString supply a
		// value, and a plain String counts as Latin script.
		if (value instanceof TransliteratedString){
			 stringValue = ((TransliteratedString) value).getStringValue();
			 latinScriptValue = ((TransliteratedString) value).getLatinScript();
		 } else if (value instanceof String) {
			 stringValue = (String) value;
		 }

		 CurrentGivenNameType currentGivenName = (CurrentGivenNameType) Configuration.getBuilderFactory().
				getBuilder(CurrentGivenNameType.TYPE_NAME).
				buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, CurrentGivenNameType.TYPE_NAME);
		
		if (value == null) {
			currentGivenName.setNil(true);
		}
		else {
			currentGivenName.setValue(stringValue);
		}
		
		// latinScript is written as given, false included.
		currentGivenName.setLatinScript(latinScriptValue);

		return currentGivenName;
	}

	public static DateOfBirthType createDateOfBirth(LocalDate value) {
		DateOfBirthType dateOfBirth = (DateOfBirthType) Configuration.getBuilderFactory().
				getBuilder(DateOfBirthType.TYPE_NAME).
				buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, DateOfBirthType.TYPE_NAME);
		
		if (value == null) {
			dateOfBirth.setNil(true);
		}
		else {
			// The LocalDate is passed straight to the element, with no conversion through DateTime
			// as in createXSDateTime.
			dateOfBirth.setDate(value);
		}
		
		return dateOfBirth;
	}

	public static BirthNameType createBirthName(Object value) {
		String stringValue = null;
		Boolean latinScriptValue = Boolean.TRUE;

		// Same rules as createCurrentFamilyName for the accepted value types.
		if (value instanceof TransliteratedString){
			 stringValue = ((TransliteratedString) value).getStringValue();
			 latinScriptValue = ((TransliteratedString) value).getLatinScript();
		 } else if (value instanceof String) {
			 stringValue = (String) value;
		 }

		 BirthNameType birthName = (BirthNameType) Configuration.getBuilderFactory().
				getBuilder(BirthNameType.TYPE_NAME).
				buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, BirthNameType.TYPE_NAME);
		
		if (value == null) {
			birthName.setNil(true);
		}
		else {
			birthName.setValue(stringValue);
		}
		
		// latinScript is written as given, false included.
		birthName.setLatinScript(latinScriptValue);
		
		return birthName;
	}

	public static PlaceOfBirthType createPlaceOfBirth(String value) {
		PlaceOfBirthType placeOfBirth = (PlaceOfBirthType) Configuration.getBuilderFactory().
				getBuilder(PlaceOfBirthType.TYPE_NAME).
				buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, PlaceOfBirthType.TYPE_NAME);
		
		if (value == null) {
			placeOfBirth.setNil(true);
		}
		else {
			placeOfBirth.setValue(value);
		}
		
		return placeOfBirth;
	}

	public static CurrentAddressType createCurrentAddress(AddressData value) {
		CurrentAddressType currentAddress = (CurrentAddressType) Configuration.getBuilderFactory().
				getBuilder(CurrentAddressType.TYPE_NAME).
				buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, CurrentAddressType.TYPE_NAME);
		
		if (value == null) {
			currentAddress.setNil(true);
		}
		else {
			// Each field is copied as is; null fields stay null on the element.
			currentAddress.setAdminunitFirstline(value.getAdminunitFirstline());
			currentAddress.setAdminunitSecondline(value.getAdminunitSecondline());
			currentAddress.setCvaddressArea(value.getCvaddressArea());
			currentAddress.setLocatorDesignator(value.getLocatorDesignator());
			currentAddress.setLocatorName(value.getLocatorName());
			currentAddress.setPoBox(value.getPoBox());
			currentAddress.setPostCode(value.getPostCode());
			currentAddress.setPostName(value.getPostName());
			currentAddress.setThoroughfare(value.getThoroughfare());
		}
		
		return currentAddress;
	}

	public static GenderType createGender(GenderTypeEnumeration value) {
		GenderType gender = (GenderType) Configuration.getBuilderFactory().
				getBuilder(GenderType.TYPE_NAME).
				buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, GenderType.TYPE_NAME);
		
		if (value == null) {
			gender.setNil(true);
		}
		else {
			gender.setGender(value);
		}
		
		return gender;
	}
	
	public static LegalPersonIdentifierType createLegalPersonIdentifier(String value) {
		LegalPersonIdentifierType legalPersonIdentifier = (LegalPersonIdentifierType) Configuration.getBuilderFactory().
				getBuilder(LegalPersonIdentifierType.TYPE_NAME).buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, LegalPersonIdentifierType.TYPE_NAME);
		
		if (value == null) {
			legalPersonIdentifier.setNil(true);
		}
		else {
			legalPersonIdentifier.setValue(value);
		}
		
		return legalPersonIdentifier;
	}

	public static LegalNameType createLegalName(Object value) {
		String stringValue = null;
		Boolean latinScriptValue = Boolean.TRUE;

		// Same value rules as the natural-person names.
		if (value instanceof TransliteratedString){
			 stringValue = ((TransliteratedString) value).getStringValue();
			 latinScriptValue = ((TransliteratedString) value).getLatinScript();
		 } else if (value instanceof String) {
			 stringValue = (String) value;
		 }

		 LegalNameType legalName = (LegalNameType) Configuration.getBuilderFactory().
				getBuilder(LegalNameType.TYPE_NAME).
				buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, LegalNameType.TYPE_NAME);
		
		if (value == null) {
			legalName.setNil(true);
		}
		else {
			legalName.setValue(stringValue);
		}
		
		// As for the natural-person names, the flag is written as given, false included.
		legalName.setLatinScript(latinScriptValue);
		
		return legalName;
	}
	
	public static LegalPersonAddressType createLegalPersonAddress(AddressData value) {
		LegalPersonAddressType legalAddress = (LegalPersonAddressType) Configuration.getBuilderFactory().
				getBuilder(LegalPersonAddressType.TYPE_NAME).
				buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, LegalPersonAddressType.TYPE_NAME);
		
		if (value == null) {
			legalAddress.setNil(true);
		}
		else {
			legalAddress.setAdminunitFirstline(value.getAdminunitFirstline());
			legalAddress.setAdminunitSecondline(value.getAdminunitSecondline());
			legalAddress.setCvaddressArea(value.getCvaddressArea());
			legalAddress.setLocatorDesignator(value.getLocatorDesignator());
			legalAddress.setLocatorName(value.getLocatorName());
			legalAddress.setPoBox(value.getPoBox());
			legalAddress.setPostCode(value.getPostCode());
			legalAddress.setPostName(value.getPostName());
			legalAddress.setThoroughfare(value.getThoroughfare());
		}
		
		return legalAddress;
	}

	public static VATRegistrationNumberType createVATRegistrationNumber(String value) {
		VATRegistrationNumberType vatRegistrationNumber = (VATRegistrationNumberType) Configuration.getBuilderFactory().
				getBuilder(VATRegistrationNumberType.TYPE_NAME).
				buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, VATRegistrationNumberType.TYPE_NAME);
		
		if (value == null) {
			vatRegistrationNumber.setNil(true);
		}
		else {
			vatRegistrationNumber.setValue(value);
		}
		
		return vatRegistrationNumber;
	}

	public static TaxReferenceType createTaxReference(String value) {
		TaxReferenceType taxReference = (TaxReferenceType) Configuration.getBuilderFactory().
				getBuilder(TaxReferenceType.TYPE_NAME).
				buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, TaxReferenceType.TYPE_NAME);
		
		if (value == null) {
			taxReference.setNil(true);
		}
		else {
			taxReference.setValue(value);
		}
		
		return taxReference;
	}

	public static D_2012_17_EUIdentifierType createD_2012_17_EUIdentifier(String value) {
		D_2012_17_EUIdentifierType d_2012_17_EUIdentifier = (D_2012_17_EUIdentifierType) Configuration.getBuilderFactory().
				getBuilder(D_2012_17_EUIdentifierType.TYPE_NAME).
				buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, D_2012_17_EUIdentifierType.TYPE_NAME);
		
		if (value == null) {
			d_2012_17_EUIdentifier.setNil(true);
		}
		else {
			d_2012_17_EUIdentifier.setValue(value);
		}
		
		return d_2012_17_EUIdentifier;
	}

	public static LEIType createLEI(String value) {
		LEIType lei = (LEIType) Configuration.getBuilderFactory().
				getBuilder(LEIType.TYPE_NAME).
				buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, LEIType.TYPE_NAME);
		
		if (value == null) {
			lei.setNil(true);
		}
		else {
			lei.setValue(value);
		}
		
		return lei;
	}

	public static EORIType createEORI(String value) {
		EORIType eori = (EORIType) Configuration.getBuilderFactory().
				getBuilder(EORIType.TYPE_NAME).
				buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, EORIType.TYPE_NAME);
		
		if (value == null) {
			eori.setNil(true);
		}
		else {
			eori.setValue(value);
		}
		
		return eori;
	}

	public static SEEDType createSEED(String value) {
		SEEDType seed = (SEEDType) Configuration.getBuilderFactory().
				getBuilder(SEEDType.TYPE_NAME).
				buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, SEEDType.TYPE_NAME);
		
		if (value == null) {
			seed.setNil(true);
		}
		else {
			seed.setValue(value);
		}
		
		return seed;
	}

	public static SICType createSIC(String value) {
		SICType sic = (SICType) Configuration.getBuilderFactory().
				getBuilder(SICType.TYPE_NAME).
				buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, SICType.TYPE_NAME);
		
		if (value == null) {
			sic.setNil(true);
		}
		else {
			sic.setValue(value);
		}
		
		return sic;
	}
	
	/**
	 * Creates an OpenSAML element of type {@link http://www.w3.org/2000/09/xmldsig#Object}, with the given value represented as {@link String}.
	 * @param value The value of the generated {@link DSigObjectType} object.
	 * @return The generated {@link DSigObjectType} object.
	 */
	public static DSigObjectType createDSigObject(String value) {
		// The builder key and the element name are both DEFAULT_ELEMENT_NAME, matching
		// registerAdditionalObjectProviders. Unlike the attribute value factories, this element is
		// not named AttributeValue.
		DSigObjectType dSigObjectType = (DSigObjectType) Configuration.getBuilderFactory().
				getBuilder(DSigObjectType.DEFAULT_ELEMENT_NAME).
				buildObject(DSigObjectType.DEFAULT_ELEMENT_NAME, DSigObjectType.DEFAULT_ELEMENT_NAME);
		
		if (value == null) {
			dSigObjectType.setNil(true);
		}
		else {
			dSigObjectType.setValue(value);
		}
		
		return dSigObjectType;
	}
	
	/**
	 * Creates an OpenSAML XMLObject instance as an attribute value element, using the type name specified.
	 * @param <T> The type of the generated object.
	 * @param typeName The type name specified (mandatory).
	 * @return The generated OpenSAML XMLObject.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T buildXmlObject(QName typeName) {
		// Unchecked cast. A mismatch between T and the built object surfaces as a
		// ClassCastException at the caller's assignment, not here. The builder is looked up by
		// type name, so the type must have been registered.
		return (T) Configuration.getBuilderFactory().getBuilder(typeName).
				buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, typeName);
	}
	
	/**
	 * Returns the appropriate message creation strategy for the given {@link AbstractRequestSamlData} object.
	 * @param requestData The request data specified.
	 * @return The appropriate {@link ISamlMessageHandlingStrategy} instance.
	 */
	public static ISamlMessageHandlingStrategy getSamlMessageCreationStrategy(AbstractRequestSamlData requestData) {
		// Any interface other than OASIS or eIDAS, null included, gets the mixed strategy. Each
		// call returns a new strategy instance.
		if (requestData.getTargetInterface() == SAMLMessageInterface.SAML_OASIS) {
			return new SamlOasisMessageHandlingStrategy();
		}
		else if (requestData.getTargetInterface() == SAMLMessageInterface.SAML_EIDAS) {
			return new SamlEidasMessageHandlingStrategy();
		}
		return new MixedMessageHandlingStrategy();
	}
	
	/**
	 * Returns the appropriate message creation strategy for the given {@link ResponseData} object.
	 * @param responseData The response data specified.
	 * @return The appropriate {@link ISamlMessageHandlingStrategy} instance.
	 */
	public static ISamlMessageHandlingStrategy getSamlMessageCreationStrategy(ResponseData responseData) {
		// Only NODE_OTHER_EU selects eIDAS. Every other destination, null included, gets OASIS.
		if (responseData.getDestinationNode() == EidasNodeTypeEnum.NODE_OTHER_EU) {
			return new SamlEidasMessageHandlingStrategy();
		}
		else {
			return new SamlOasisMessageHandlingStrategy();
		}
	}
	
	/**
	 * Fills up the corresponding status data objects with data extracted from the given OpenSAML {@link Status} object.
	 * @param responseData The response data specified.
	 * @param status The given status object.
	 */
	public static void fillUpStatusData(AbstractResponseSamlData responseData, Status status) {
		// A null status leaves responseData untouched.
		if (status != null) {
			responseData.setStatusData(StatusData.create(status));
			
			// Without a status code, the code and sub status code keep whatever values they
			// already had. The message below is always overwritten, with null when absent. Only
			// the first level of nested status code is read.
			if (status.getStatusCode() != null) {
				StatusCode statusCode = status.getStatusCode();
				responseData.setStatusCode(statusCode.getValue());
				responseData.setSubStatusCode(statusCode.getStatusCode() == null ? null : 
					statusCode.getStatusCode().getValue());
			}
			
			responseData.setStatusMessage(status.getStatusMessage() == null ? null : 
				status.getStatusMessage().getMessage());				
		}
	}

	/**
	 * Generates an OpenSAML {@link Status} object from the data of the given {@link AbstractResponseSamlData}.
	 * @param responseData The response data specified.
	 * @return The generated {@link Status} object.
	 */
	protected static Status generateStatus(AbstractResponseSamlData responseData) { 
		Status status = SamlGeneralHelper.create(Status.class, Status.DEFAULT_ELEMENT_NAME);
		StatusCode statusCode = SamlGeneralHelper.create(StatusCode.class, StatusCode.DEFAULT_ELEMENT_NAME);
		// The status code element is always present, even when its value is null. Only one level
		// of sub status code is written, mirroring fillUpStatusData.
		statusCode.setValue(responseData.getStatusCode());
		
		if (responseData.getSubStatusCode() != null) {
			StatusCode subStatusCode = SamlGeneralHelper.create(StatusCode.class, StatusCode.DEFAULT_ELEMENT_NAME);
			subStatusCode.setValue(responseData.getSubStatusCode());
			statusCode.setStatusCode(subStatusCode);
		}
		
		status.setStatusCode(statusCode);
		
		if (responseData.getStatusMessage() != null) {
			StatusMessage statusMessage = SamlGeneralHelper.create(StatusMessage.class, StatusMessage.DEFAULT_ELEMENT_NAME);
			statusMessage.setMessage(responseData.getStatusMessage());
			status.setStatusMessage(statusMessage);
		}
		
		if (responseData.getStatusDetail() != null) {
			StatusDetail statusDetail = SamlGeneralHelper.create(StatusDetail.class, StatusDetail.DEFAULT_ELEMENT_NAME);
			
			// The detail is wrapped in a single Attribute that carries the detail's name and name
			// format.
			Attribute attribute = SamlGeneralHelper.create(Attribute.class, Attribute.DEFAULT_ELEMENT_NAME);
			attribute.setName(responseData.getStatusDetail().getName());
			attribute.setNameFormat(responseData.getStatusDetail().getNameFormat());
			
			// recursively add status detail values (e.g. ISimpleStatus)
			SamlBaseHelper.createStatusDetailValues(responseData.getStatusDetail().getDetails(), attribute.getAttributeValues());
			
			statusDetail.getUnknownXMLObjects().add(attribute);
			status.setStatusDetail(statusDetail);
		}
		
		return status;
	}
	
	/**
	 * Decrypts the assertions of the given request/response XMLObject, as well as extension attributes, based on
	 * the certificates used for decryption specified in the given {@link ICertificateProvider} instance.
	 * @param xmlObject The XMLObject to be decrypted (mandatory). Can be an instance of {@link StatusResponseType}
	 * or {@link RequestAbstractType} object.
	 * @param certProvider The specified certificate provider (mandatory).
	 * @return The marshalled XMLObject as {@link Element} object.
	 */
	public static Element decrypt(XMLObject xmlObject, ICertificateProvider certProvider) {
		// Two-argument form: no signing and no NameID decryption.
		return decrypt(xmlObject, certProvider, false, false);
	}
	
	public static Element decrypt(XMLObject xmlObject, ICertificateProvider certProvider, boolean decryptId) {
		// Signing stays off; only the NameID flag is exposed.
		return decrypt(xmlObject, certProvider, false, decryptId);
	}
	
	/**
	 * Encrypts the assertions of the given request/response XMLObject, as well as extension attributes, based on
	 * the certificates used for encryption specified in the given {@link ICertificateProvider} instance.
	 * @param xmlObject The XMLObject to be encrypted (mandatory). Can be an instance of {@link StatusResponseType}
	 * or {@link RequestAbstractType} object.
	 * @param certProvider The specified certificate provider (mandatory).
	 * @return The marshalled XMLObject as {@link Element} object.
	 */
	public static Element encrypt(XMLObject xmlObject, ICertificateProvider certProvider) {
		// Two-argument form: no signing and no NameID encryption.
		return encrypt(xmlObject, certProvider, false, false);
	}

	public static Element encrypt(XMLObject xmlObject, ICertificateProvider certProvider, boolean encryptId) {
		// Signing stays off; only the NameID flag is exposed.
		return encrypt(xmlObject, certProvider, false, encryptId);
	}


	/**
	 * Decrypts the assertions of the given request/response XMLObject, as well as extension attributes, based on
	 * the certificate provider specified.
	 * @param xmlObject The XMLObject to be decrypted. Can be an instance of {@link StatusResponseType}
	 * or {@link RequestAbstractType} object.
	 * @param certProvider The certificate provider to use (optional).
	 * @param signSaml Flag that indicate whether the request/response should be signed or not (optional).
	 * @param decryptId Flag that indicates whether the NameID elements should be decrypted or not in logout request and NameID mapping request/response (optional).
	 * @return The marshalled XMLObject as {@link Element} object.
	 */
	public static Element decrypt(XMLObject xmlObject, ICertificateProvider certProvider, boolean signSaml, boolean decryptId) {
		// xmlObject must not be null. Neither test matches null, and the error path calls
		// getClass() on it.
		if (xmlObject instanceof StatusResponseType) {
			return decrypt((StatusResponseType) xmlObject, certProvider, signSaml, decryptId);
		}
		else if (xmlObject instanceof RequestAbstractType) {
			return decrypt((RequestAbstractType) xmlObject, certProvider, signSaml, decryptId);
		}
		throw new IdServerSamlException(IdServerSamlErrorCodeEnum.UNSUPPORTED_XMLOBJECT_TYPE, xmlObject.getClass());
	}
	
	/**
	 * Encrypts the assertions of the given request/response XMLObject, as well as extension attributes, based on
	 * the certificate provider specified.
	 * @param xmlObject The XMLObject to be encrypted. Can be an instance of {@link StatusResponseType}
	 * or {@link RequestAbstractType} object.
	 * @param certProvider The certificate provider to use (optional).
	 * @param signSaml Flag that indicate whether the request/response should be signed or not (optional).
	 * @param encryptId Flag that indicates whether the NameID elements should be encrypted or not in logout request and NameID mapping request/response (optional).
	 * @return The marshalled XMLObject as {@link Element} object.
	 */
	public static Element encrypt(XMLObject xmlObject, ICertificateProvider certProvider, boolean signSaml, boolean encryptId) {
		// xmlObject must not be null. Neither test matches null, and the error path calls
		// getClass() on it.
		if (xmlObject instanceof StatusResponseType) {
			return encrypt((StatusResponseType) xmlObject, certProvider, signSaml, encryptId);
		}
		else if (xmlObject instanceof RequestAbstractType) {
			return encrypt((RequestAbstractType) xmlObject, certProvider, signSaml, encryptId);
		}
		throw new IdServerSamlException(IdServerSamlErrorCodeEnum.UNSUPPORTED_XMLOBJECT_TYPE, xmlObject.getClass());
	}
	
	public static Element decrypt(StatusResponseType respType, ICertificateProvider certProvider, boolean signSaml, boolean decryptId) {
		// Assertions are decrypted by default; the five-argument overload lets callers skip them.
		return decrypt(respType, certProvider, signSaml, decryptId, true);
	}

	public static Element decrypt(StatusResponseType respType, ICertificateProvider certProvider, boolean signSaml, boolean decryptId, boolean decryptAssertion) {
		// decrypt assertions of the response
		if (decryptAssertion && respType instanceof Response) {
			Response response = (Response) respType;
			// Removal is deferred until after the loop. Decrypted assertions are appended after
			// any plain ones already present.
			List<EncryptedAssertion> encAssList = new ArrayList<EncryptedAssertion>();
			
			for (EncryptedAssertion encAss : response.getEncryptedAssertions()) {
				// If a decryption throws midway, the assertions decrypted so far are already in
				// the plain list while every encrypted one is still in place.
				Assertion plainAss = SamlAssertionHelper.decryptAssertion(encAss, certProvider);
				encAssList.add(encAss);
				response.getAssertions().add(plainAss);
			}
			
			response.getEncryptedAssertions().removeAll(encAssList);
		}
		
		// decrypt extension attributes
		Extensions extensions = respType.getExtensions();
		if (extensions != null) {
			// Only AttributeStatement children of the extensions are processed. Other extension
			// content passes through unchanged.
			for (XMLObject xmlObj : extensions.getOrderedChildren()) {
				if (xmlObj instanceof AttributeStatement) {
					AttributeStatement attrStatement = (AttributeStatement) xmlObj;
					// Same deferred removal as for assertions: encrypted attributes are dropped
					// only after all of them have been decrypted.
					List<EncryptedAttribute> encAttrList = new ArrayList<EncryptedAttribute>();
					
					for (EncryptedAttribute encAttr : attrStatement.getEncryptedAttributes()) {
						Attribute attribute = (Attribute) SamlGeneralHelper.decrypt(encAttr, certProvider);
						encAttrList.add(encAttr);
						attrStatement.getAttributes().add(attribute);
					}
					
					attrStatement.getEncryptedAttributes().removeAll(encAttrList);
				}
			}
		}
		
		if (decryptId) {
			// decryptID throws MISSING_CERTIFICATE_PROVIDER when no provider is given.
			// decryptId=true therefore requires a provider, even though the provider is otherwise
			// optional.
			decryptID(respType, certProvider);
		}
		
		// signs the response if needed
		if (certProvider != null && signSaml) {
			// Signing comes after decryption and identifier handling, so the signature covers the
			// content that is actually marshalled. Any change made after signing would break it.
			// Without a provider no signing happens.
			SamlGeneralHelper.signXMLObject(respType, certProvider);
		}
		
		return marshall(respType);
	}

	public static Element decrypt(RequestAbstractType reqType, ICertificateProvider certProvider, boolean signSaml, boolean decryptId) {
		// decrypt extension attributes
		Extensions extensions = reqType.getExtensions();
		if (extensions != null) {
			for (XMLObject xmlObj : extensions.getOrderedChildren()) {
				if (xmlObj instanceof AttributeStatement) {
					AttributeStatement attrStatement = (AttributeStatement) xmlObj;
					List<EncryptedAttribute> encAttrList = new ArrayList<EncryptedAttribute>();
					
					for (EncryptedAttribute encAttr : attrStatement.getEncryptedAttributes()) {
						Attribute attribute = (Attribute) SamlGeneralHelper.decrypt(encAttr, certProvider);
						encAttrList.add(encAttr);
						attrStatement.getAttributes().add(attribute);
					}
					
					attrStatement.getEncryptedAttributes().removeAll(encAttrList);
				}
			}
		}
		
		if (decryptId) {
			// decryptId=true requires a provider; decryptID throws MISSING_CERTIFICATE_PROVIDER
			// without one.
			decryptID(reqType, certProvider);
		}
		
		// signs the request if needed
		if (certProvider != null && signSaml) {
			// Signing follows every content change so the signature covers the marshalled result.
			SamlGeneralHelper.signXMLObject(reqType, certProvider);
		}
		
		return marshall(reqType);
	}

	/**
	 * Encrypts the assertions of the given response XMLObject, as well as extension attributes, based on
	 * the certificate provider specified.
	 * @param respType The response to be encrypted.
	 * @param certProvider The certificate provider to use (optional).
	 * @param signSaml Flag that indicate whether the response should be signed or not (optional).
	 * @param encryptId Flag that indicates whether the NameID elements should be encrypted or not in NameID mapping response (optional).
	 * @return The marshalled XMLObject as {@link Element} object.
	 */
	private static Element encrypt(StatusResponseType respType, ICertificateProvider certProvider, boolean signSaml, boolean encryptId) {
		// encrypt assertions of the response
		if (respType instanceof Response) {
			Response response = (Response) respType;
			List<Assertion> plainAssList = new ArrayList<Assertion>();
			
			for (Assertion plainAss : response.getAssertions()) {
				// The provider is dereferenced here for every assertion. Encryption therefore
				// needs a non-null provider whenever the response holds an assertion; only the
				// signing step checks for null.
				EncryptedAssertion encAss = SamlAssertionHelper.encryptAssertion(plainAss, certProvider.getEncryptionKeyCertificate());
				plainAssList.add(plainAss);
				response.getEncryptedAssertions().add(encAss);
			}
			
			response.getAssertions().removeAll(plainAssList);
		}
		
		// encrypt extension attributes
		Extensions extensions = respType.getExtensions();
		if (extensions != null) {
			for (XMLObject xmlObj : extensions.getOrderedChildren()) {
				if (xmlObj instanceof AttributeStatement) {
					AttributeStatement attrStatement = (AttributeStatement) xmlObj;
					List<Attribute> plainAttrList = new ArrayList<Attribute>();
					
					for (Attribute attr : attrStatement.getAttributes()) {
						// Likewise, any extension attribute requires a non-null provider. A DOM read
						// from a message is dropped, so the attribute is marshalled with its own
						// namespace declarations.
						attr.releaseDOM();
						EncryptedAttribute encAttr = (EncryptedAttribute) SamlGeneralHelper.encrypt(attr, certProvider.getEncryptionKeyCertificate());
						plainAttrList.add(attr);
						attrStatement.getEncryptedAttributes().add(encAttr);
					}
					
					attrStatement.getAttributes().removeAll(plainAttrList);
				}
			}
		}
		
		if (encryptId) {
			encryptID(respType, certProvider);
		}
		
		// signs the response if needed
		if (certProvider != null && signSaml) {
			// Signing comes after encryption so the signature covers the encrypted content that is
			// marshalled.
			SamlGeneralHelper.signXMLObject(respType, certProvider);
		}
		
		return marshall(respType);
	}
	
	/**
	 * Encrypts the extension attributes of the given request XMLObject, based on
	 * the certificate provider specified.
	 * @param reqType The request to be encrypted.
	 * @param certProvider The certificate provider to use (optional).
	 * @param signSaml Flag that indicate whether the request should be signed or not (optional).
	 * @param encryptId Flag that indicates whether the NameID elements should be encrypted or not in logout request and NameID mapping request (optional).
	 * @return The marshalled XMLObject as {@link Element} object.
	 */
	private static Element encrypt(RequestAbstractType reqType, ICertificateProvider certProvider, boolean signSaml, boolean encryptId) {
		// encrypt extension attributes
		Extensions extensions = reqType.getExtensions();
		if (extensions != null) {
			for (XMLObject xmlObj : extensions.getOrderedChildren()) {
				if (xmlObj instanceof AttributeStatement) {
					AttributeStatement attrStatement = (AttributeStatement) xmlObj;
					List<Attribute> attrList = new ArrayList<Attribute>();
					
					for (Attribute attr : attrStatement.getAttributes()) {
						// Any extension attribute requires a non-null provider here, since only
						// signing checks for null. A DOM read from a message is dropped, as above.
						attr.releaseDOM();
						EncryptedAttribute encAttr = (EncryptedAttribute) SamlGeneralHelper.encrypt(attr, certProvider.getEncryptionKeyCertificate());
						attrList.add(attr);
						attrStatement.getEncryptedAttributes().add(encAttr);
					}
					
					attrStatement.getAttributes().removeAll(attrList);
				}
			}
		}
		
		if (encryptId) {
			encryptID(reqType, certProvider);
		}
		
		// signs the request if needed
		if (certProvider != null && signSaml) {
			// Signing comes after encryption so the signature covers the marshalled content.
			SamlGeneralHelper.signXMLObject(reqType, certProvider);
		}
		
		return marshall(reqType);
	}

	private static XMLObject decryptID(XMLObject xmlObject, ICertificateProvider certProvider) {
		if (certProvider == null) {
			throw new IdServerSamlException(IdServerSamlErrorCodeEnum.MISSING_CERTIFICATE_PROVIDER);
		}
		
		EncryptedID encryptedID = null;
		
		if (xmlObject instanceof LogoutRequest) {
			encryptedID = ((LogoutRequest) xmlObject).getEncryptedID();
		}
		else if (xmlObject instanceof NameIDMappingRequest) {
			encryptedID = ((NameIDMappingRequest) xmlObject).getEncryptedID();
		}
		else if (xmlObject instanceof NameIDMappingResponse) {
			encryptedID = ((NameIDMappingResponse) xmlObject).getEncryptedID();
		}
		
		// Only a message that actually carries an EncryptedID is handed to its helper. A message
		// holding a plain identifier is left as it was, and types other than these three pass
		// through unchanged.
		if (encryptedID != null) {

			if (xmlObject instanceof LogoutRequest) {
				SamlLogoutRequestHelper.decryptId((LogoutRequest) xmlObject, certProvider);
			}
			else if (xmlObject instanceof NameIDMappingRequest) {
				SamlNameIdMappingRequestHelper.decryptId((NameIDMappingRequest) xmlObject, certProvider);
			}
			else if (xmlObject instanceof NameIDMappingResponse) {
				SamlNameIdMappingResponseHelper.decryptId((NameIDMappingResponse) xmlObject, certProvider);
			}
			
		}
		
		return xmlObject;
	}
	
	private static XMLObject encryptID(XMLObject xmlObject, ICertificateProvider certProvider) {
		if (certProvider == null) {
			throw new IdServerSamlException(IdServerSamlErrorCodeEnum.MISSING_CERTIFICATE_PROVIDER);
		}
		
		// Unlike decryptID, this does not check whether an identifier is present; the helper
		// decides. Other types pass through unchanged.
		if (xmlObject instanceof LogoutRequest) {
			SamlLogoutRequestHelper.encryptId((LogoutRequest) xmlObject, certProvider);
		}
		else if (xmlObject instanceof NameIDMappingRequest) {
			SamlNameIdMappingRequestHelper.encryptId((NameIDMappingRequest) xmlObject, certProvider);
		}
		else if (xmlObject instanceof NameIDMappingResponse) {
			SamlNameIdMappingResponseHelper.encryptId((NameIDMappingResponse) xmlObject, certProvider);
		}
		
		return xmlObject;
	}
	
	/**
	 * The object must have a registered marshaller. A marshalling failure is rethrown as
	 * MARSHALLING_ERROR.
	 */
	private static Element marshall(XMLObject xmlObject) {
		try {
			return Configuration.getMarshallerFactory().getMarshaller(xmlObject).marshall(xmlObject);
		} catch (MarshallingException ex) {
			throw new IdServerSamlException(ex, IdServerSamlErrorCodeEnum.MARSHALLING_ERROR);
		}
	}
	
	/**
	 * Creates status detail values for the given detail values based on the detail value type.
	 * @param details List of {@link IStatusDetailValue}
	 * @param target List of {@link XMLObject}
	 */
	private static void createStatusDetailValues(List<IStatusDetailValue<?>> details, List<XMLObject> target) {
		
		// Reused across iterations. Every branch that reaches the add at the end of the loop
		// assigns it first.
		XMLObject attributeValue = null;
		
		for (IStatusDetailValue<?> detailValue : details) {
			
			// Branch order matters. An object matching several of these types is handled by the
			// first branch it matches, and the last IStatusDetailValue branch takes every
			// remaining implementation.
			if (detailValue instanceof IStringStatusDetailValue) {
				Attribute attribute = (Attribute) createXSXmlObject(Attribute.TYPE_NAME, AttributeValue.DEFAULT_ELEMENT_NAME);
				attribute.setName(((IStringStatusDetailValue) detailValue).getUri());
				// The name format repeats the URI that is used as the attribute name.
				attribute.setNameFormat(attribute.getName());
				attributeValue = SamlBaseHelper.createXSString((String) detailValue.getContent());
				attribute.getAttributeValues().add(attributeValue);
				attributeValue = attribute;
			}
			else if (detailValue instanceof DomElementStatusDetailValue) {
				// Built with the Status type but the AttributeValue element name, so it appears as
				// an AttributeValue typed as Status.
				Status attachedStatus = (Status) createXSXmlObject(Status.TYPE_NAME, AttributeValue.DEFAULT_ELEMENT_NAME);
				// The DOM element must unmarshal to a Status, or this cast fails. If the element
				// cannot be unmarshalled, the result is null, and the detail is logged and skipped
				// rather than raised.
				Status unmarshalledStatus = (Status) SamlBaseHelper.unmarshall((Element) detailValue.getContent());
				if (unmarshalledStatus != null)
				{
					StatusCode sc = unmarshalledStatus.getStatusCode();
					// An OpenSAML child that already has a parent cannot be assigned to another
					// parent. Each child of the unmarshalled status is therefore detached first;
					// without setParent(null) the setters below throw.
					if (sc != null){ sc.setParent(null);
						attachedStatus.setStatusCode(unmarshalledStatus.getStatusCode());}
					StatusMessage sm = unmarshalledStatus.getStatusMessage();
					if (sm != null){sm.setParent(null);
						attachedStatus.setStatusMessage(sm);}
					StatusDetail sd = unmarshalledStatus.getStatusDetail();
					if (sd != null){sd.setParent(null);
						attachedStatus.setStatusDetail(sd);}
				}
				else {
					logger.error("Couldn't unmarshall element dom status detail value");
					continue;
				}
				attributeValue = attachedStatus;
			}
			else if (detailValue instanceof com.ixnolia.idserversso.saml.data.statusdetail.StatusDetail) {
				Attribute attribute = (Attribute) createXSXmlObject(Attribute.TYPE_NAME, AttributeValue.DEFAULT_ELEMENT_NAME);
				attribute.setName(((com.ixnolia.idserversso.saml.data.statusdetail.StatusDetail) detailValue).getName());
				attribute.setNameFormat(((com.ixnolia.idserversso.saml.data.statusdetail.StatusDetail) detailValue).getNameFormat());
				// Nested details recurse with no depth limit; the nesting of the data alone
				// decides how deep this goes.
				createStatusDetailValues(((com.ixnolia.idserversso.saml.data.statusdetail.StatusDetail) detailValue).getDetails(), 
						attribute.getAttributeValues());
				attributeValue = attribute;
			}
			else if (detailValue instanceof ThirdPartyStatusDetail) {
				Status attachedStatus = (Status) createXSXmlObject(Status.TYPE_NAME, AttributeValue.DEFAULT_ELEMENT_NAME);
				ISimpleStatus simpleStatus = ((ThirdPartyStatusDetail) detailValue).getContent();
				StatusCode statusCode = SamlGeneralHelper.create
						(StatusCode.class, StatusCode.DEFAULT_ELEMENT_NAME);
				statusCode.setValue(simpleStatus.getStatusCode());
				StatusMessage statusMessage = SamlGeneralHelper.create
						(StatusMessage.class, StatusMessage.DEFAULT_ELEMENT_NAME);
				// The status message element is added even when the simple status has no message.
				statusMessage.setMessage(simpleStatus.getStatusMessage());
				attachedStatus.setStatusCode(statusCode);
				attachedStatus.setStatusMessage(statusMessage);
				attributeValue = attachedStatus;
			}
			else if(detailValue instanceof IStatusDetailValue<?>){
				// The fallback renders the content with toString(), so the content must not be
				// null here.
				attributeValue = createXSString(detailValue.getContent().toString());
			}
			else {
				// Every IStatusDetailValue matches one of the branches above. Only a null entry in
				// details reaches here, and it is skipped.
				continue;
			}
			
			target.add(attributeValue);
		}
	}
	
	/**
	 * Returns null instead of throwing when no unmarshaller is registered or unmarshalling fails,
	 * so callers must check the result.
	 */
	private static XMLObject unmarshall(Element element) {
		XMLObject xmlObject;
		Unmarshaller unmarshaller = Configuration.getUnmarshallerFactory().getUnmarshaller(element);

	    if (unmarshaller == null)
	    {
	    	logger.error("Unable to find unmarshaller for element " + element.getNamespaceURI() + ":" + element.getLocalName() + " in DOM");
	        return null;
	    }

	    try
	    {
	        xmlObject = unmarshaller.unmarshall(element);
	    } catch (UnmarshallingException e)
	    {
	    	logger.error(String.format("Couldn't unmarshall element %s", element.getNodeName()), e);
	        return null;
	    }
	    
	    return xmlObject;
	}
	
	/**
	 * Attempts to verify the signature of the given {@link RequestAbstractType} object.
	 * It first tries to verify the request with the primary certificate. If it fails, it attempts
	 * to verify with the secondary certificate. If it fails as well, an exception is thrown. 
	 * @param requestType The given request.
	 * @param certProvider The given certificate provider.
	 * @throws IdServerSamlException
	 */
	protected static void verifySignature(RequestAbstractType requestType, ICertificateProvider certProvider) throws IdServerSamlException {
		// With no certificate provider the method returns without verifying anything. The request
		// must carry an Issuer, because its value selects both certificates.
		if(certProvider != null) {
			
			String issuerName = requestType.getIssuer().getValue();
			
			// 1. Primary certificate
			X509Certificate cert = certProvider.getTrustedSigningCertificate(issuerName);
			
			try {
				SamlGeneralHelper.verifyXMLSignature(requestType, cert);
				logger.debug("Request verified with primary certificate (Issuer: " + issuerName + ", Certificate serial number: " + 
						cert.getSerialNumber() + ")");
			}
			catch (IdServerSamlException ex1) {
				if (ExceptionParserUtil.containsErrorCode(ex1, Arrays.asList(
						IdServerSamlErrorCodeEnum.CERTIFICATE_PROVIDER_NOT_SUPPORTED_ISSUER_NAME, IdServerSamlErrorCodeEnum.NULL_CERTIFICATE))) {
					logger.error("No primary certificate found for issuer " + issuerName + ", fallback to secondary certificate");
				}
				else {
					logger.error("Could not verify request with primary certificate (Issuer: " + issuerName + ", Certificate serial number: " + 
							cert.getSerialNumber() + "), fallback to secondary certificate");					
				}
				
				// 2. Secondary certificate
				X509Certificate secondaryCert = null;
				
				try {
					// This lookup is inside the try, so a missing secondary certificate ends in
					// the same exception as a bad signature.
					secondaryCert = certProvider.getSecondarySigningCertificate(issuerName);
					SamlGeneralHelper.verifyXMLSignature(requestType, secondaryCert);
					logger.debug("Request verified with secondary certificate (Issuer: " + issuerName + ", Certificate serial number: " + 
							secondaryCert.getSerialNumber() + ")");
				}
				catch (IdServerSamlException ex2) {
					if (ExceptionParserUtil.containsErrorCode(ex2, Arrays.asList(
							IdServerSamlErrorCodeEnum.CERTIFICATE_PROVIDER_NOT_SUPPORTED_ISSUER_NAME, IdServerSamlErrorCodeEnum.NULL_CERTIFICATE))) {
						logger.error("No secondary certificate found for issuer " + issuerName + ", request verification failed");
					}
					else if (ExceptionParserUtil.containsErrorCode(ex2, IdServerSamlErrorCodeEnum.INVALID_SIGNATURE_ERROR)) {
						logger.error("Could not verify request with secondary certificate (Issuer: " + issuerName + ", Certificate serial number: " + 
								secondaryCert.getSerialNumber() + "), verification failed");						
					}
					// Whatever made the secondary attempt fail, callers always get
					// INVALID_SIGNATURE_ERROR wrapping only the secondary exception. The primary
					// exception is logged and then dropped.
					throw new IdServerSamlException(IdServerSamlErrorCodeEnum.INVALID_SIGNATURE_ERROR, ex2);
				}
			}
		}
	}

	/**
	 * Attempts to verify the signature of the given {@link StatusResponseType} object.
	 * It first tries to verify the response with the primary certificate. If it fails, it attempts
	 * to verify with the secondary certificate. If it fails as well, an exception is thrown. 
	 * @param responseType The given response.
	 * @param certProvider The given certificate provider.
	 * @throws IdServerSamlException
	 */
	protected static void verifySignature(StatusResponseType responseType, ICertificateProvider certProvider) throws IdServerSamlException {
		// With no certificate provider the method returns without verifying anything. The response
		// must carry an Issuer, because its value selects both certificates.
		if(certProvider != null) {
			
			String issuerName = responseType.getIssuer().getValue();
			
			// 1. Primary certificate
			X509Certificate cert = certProvider.getTrustedSigningCertificate(issuerName);
			
			try {
				SamlGeneralHelper.verifyXMLSignature(responseType, cert);
				logger.debug("Response verified with primary certificate (Issuer: " + issuerName + ", Certificate serial number: " + 
						cert.getSerialNumber() + ")");
			}
			catch (IdServerSamlException ex1) {
				if (ExceptionParserUtil.containsErrorCode(ex1, Arrays.asList(
						IdServerSamlErrorCodeEnum.CERTIFICATE_PROVIDER_NOT_SUPPORTED_ISSUER_NAME, IdServerSamlErrorCodeEnum.NULL_CERTIFICATE))) {
					logger.error("No primary certificate found for issuer " + issuerName + ", fallback to secondary certificate");
				}
				else {
					logger.error("Could not verify response with primary certificate (Issuer: " + issuerName + ", Certificate serial number: " + 
							cert.getSerialNumber() + "), fallback to secondary certificate");					
				}
				
				// 2. Secondary certificate
				X509Certificate secondaryCert = null;
				
				try {
					// Inside the try, so a missing secondary certificate ends like a bad
					// signature.
					secondaryCert = certProvider.getSecondarySigningCertificate(issuerName);
					SamlGeneralHelper.verifyXMLSignature(responseType, secondaryCert);
					logger.debug("Response verified with secondary certificate (Issuer: " + issuerName + ", Certificate serial number: " + 
							secondaryCert.getSerialNumber() + ")");
				}
				catch (IdServerSamlException ex2) {
					if (ExceptionParserUtil.containsErrorCode(ex2, Arrays.asList(
							IdServerSamlErrorCodeEnum.CERTIFICATE_PROVIDER_NOT_SUPPORTED_ISSUER_NAME, IdServerSamlErrorCodeEnum.NULL_CERTIFICATE))) {
						logger.error("No secondary certificate found for issuer " + issuerName + ", response verification failed");
					}
					else if (ExceptionParserUtil.containsErrorCode(ex2, IdServerSamlErrorCodeEnum.INVALID_SIGNATURE_ERROR)) {
						logger.error("Could not verify response with secondary certificate (Issuer: " + issuerName + ", Certificate serial number: " + 
								secondaryCert.getSerialNumber() + "), verification failed");						
					}
					// Callers always get INVALID_SIGNATURE_ERROR wrapping only the secondary
					// exception; the primary one is logged and dropped.
					throw new IdServerSamlException(IdServerSamlErrorCodeEnum.INVALID_SIGNATURE_ERROR, ex2);
				}
			}
		}
	}

	/**
	 * Registers object providers for unmarshalling, marshalling and creating additional
	 * elements, that are not registered by default.
	 */
	private static void registerAdditionalObjectProviders() {
		// Registered under the element name, which is also the key createDSigObject uses to look
		// up the builder.
		Configuration.registerObjectProvider(DSigObjectType.DEFAULT_ELEMENT_NAME, 
				new DSigObjectTypeBuilder(), new DSigObjectTypeMarshaller(), new DSigObjectTypeUnmarshaller());
		// Metadata extensions: alg:SigningMethod and the mdrpi registration and publication infos.
		Configuration.registerObjectProvider(SigningMethod.DEF_ELEMENT_NAME,
				new SigningMethodBuilder(), new SigningMethodMarshaller(), new SigningMethodUnmarshaller());
		Configuration.registerObjectProvider(RegistrationInfo.DEFAULT_ELEMENT_NAME,
				new RegistrationInfoBuilder(), new MdrpiMarshaller(), new MdrpiUnmarshaller());
		Configuration.registerObjectProvider(PublicationInfo.DEFAULT_ELEMENT_NAME,
				new PublicationInfoBuilder(), new MdrpiMarshaller(), new MdrpiUnmarshaller());
	}
	
	/**
	 * Creates a general {@link XMLObject} instance, with a valid factory, based on
	 * the given type and element name.
	 * @param typeName The type name (mandatory).
	 * @param elementName The element name (mandatory).
	 * @return The created XMLObject.
	 */
	private static XMLObject createXSXmlObject(QName typeName, QName elementName) {
		// The builder is chosen by type name while the element takes its own name, so one type can
		// be emitted under a different element.
		return Configuration.getBuilderFactory().getBuilder(typeName).buildObject(elementName, typeName);
	}

}
