package com.ixnolia.idserversso.saml.eidas;

/**
 * SAML2 EIDAS extension related constants.
 *
 */
public class SamlEidasConstants {

	// assurance levels
	public static final String ASSURANCE_LEVEL_LOW = "low";
	public static final String ASSURANCE_LEVEL_SUBSTANTIAL = "substantial";
	/**
	 * Levels rise in assurance from low through substantial to high.
	 */
	public static final String ASSURANCE_LEVEL_HIGH = "high";

	// namespace
	public static final String EIDAS_NS = "http://eidas.europa.eu/saml-extensions";
	public static final String EIDAS_NATURAL_PERSON_NS = "http://eidas.europa.eu/attributes/naturalperson";
	/**
	 * With a trailing '/' appended, this is the base of every legal person attribute name.
	 */
	public static final String EIDAS_LEGAL_PERSON_NS = "http://eidas.europa.eu/attributes/legalperson";

	// prefix
	public static final String EIDAS_PREFIX = "eidas";
	/**
	 * Paired with EIDAS_NATURAL_PERSON_NS. Within one document a prefix maps to a single
	 * namespace, so keep each prefix with its namespace.
	 */
	public static final String EIDAS_NATURAL_PERSON_PREFIX = "eidasnp";
	/**
	 * Paired with EIDAS_LEGAL_PERSON_NS in the same way.
	 */
	public static final String EIDAS_LEGAL_PERSON_PREFIX = "eidaslp";
	/**
	 * Used as is, capital 'R' included, since XML prefixes and names are case-sensitive.
	 */
	public static final String EIDAS_REPRESENTATIVE_PREFIX = "Representative";

	/**
	 * In the case of a representative this extension will be added to the
	 * NaturalPersonNS with a '/representative' extension
	 */
	public static final String EIDAS_REPRESENTATIVE_NS_POSTFIX = "/representative";

	/**
	 * Field name for the DEFAULT_ELEMENT_LOCAL_NAME field which may be present
	 * on XMLObjects.
	 */
	public static final String DEFAULT_ELEMENT_LOCAL_NAME_FIELDNAME = "DEFAULT_ELEMENT_LOCAL_NAME";

	/**
	 * Field name for the DEFAULT_ELEMENT_NAME field which may be present on
	 * XMLObjects.
	 */
	public static final String DEFAULT_ELEMENT_NAME_FIELDNAME = "DEFAULT_ELEMENT_NAME";

	// Attribute related
	/**
	 * Base URI for EIDAS assurance levels.
	 */
	public static final String EIDAS_ASSURANCE_LEVEL_BASE = "http://eidas.europa.eu/LoA/";

	/**
	 * EIDAS assurance level 'low'.
	 */
	public static final String EIDAS_ASSURANCE_LEVEL_LOW = "http://eidas.europa.eu/LoA/low";

	/**
	 * EIDAS assurance level 'substantial'.
	 */
	public static final String EIDAS_ASSURANCE_LEVEL_SUBSTANTIAL = "http://eidas.europa.eu/LoA/substantial";

	/**
	 * EIDAS assurance level 'high'.
	 */
	public static final String EIDAS_ASSURANCE_LEVEL_HIGH = "http://eidas.europa.eu/LoA/high";

	// Schema related
	/**
	 * Location of the EIDAS SAML extension schema.
	 */
	public static final String EIDAS_EXTENSION_SCHEMA = "/saml_eidas_extension.xsd";

	/**
	 * Location of the schema for natural person attributes.
	 */
	public static final String EIDAS_NATURAL_ATTR_PROFILE_SCHEMA = "/eidas-natural-attr-profile.xsd";

	/**
	 * Location of the schema for legal person attributes.
	 */
	public static final String EIDAS_LEGAL_ATTR_PROFILE_SCHEMA = "/eidas-legal-attr-profile.xsd";

	// Types related
	/** For the EIDAS PersonIdentifier schema type. */
	public static final String EIDAS_SCHEMA_TYPE_PERSON_IDENTIFIER = "PersonIdentifierType";

	/** For the EIDAS CurrentFamilyName schema type. */
	public static final String EIDAS_SCHEMA_TYPE_CURRENT_FAMILY_NAME = "CurrentFamilyNameType";

	/** For the EIDAS CurrentGivenName schema type. */
	public static final String EIDAS_SCHEMA_TYPE_CURRENT_GIVEN_NAME = "CurrentGivenNameType";

	/** For the EIDAS DateOfBirth schema type. */
	public static final String EIDAS_SCHEMA_TYPE_DATE_OF_BIRTH = "DateOfBirthType";

	/** For the EIDAS CurrentAddress schema type. */
	public static final String EIDAS_SCHEMA_TYPE_CURRENT_ADDRESS = "CurrentAddressType";

	/**
	 * For the EIDAS CurrentAddress schema type when it consists of separated
	 * parts.
	 */
	public static final String EIDAS_SCHEMA_TYPE_CURRENT_ADDRESS_STRUCTURED = "CurrentAddressStructuredType";

	/** For the EIDAS Gender schema type. */
	public static final String EIDAS_SCHEMA_TYPE_GENDER = "GenderType";

	/** For the EIDAS BirthName schema type. */
	public static final String EIDAS_SCHEMA_TYPE_BIRTHNAME = "BirthNameType";

	/** For the EIDAS PlaceOfBirth schema type. */
	public static final String EIDAS_SCHEMA_TYPE_PLACE_OF_BIRTH = "PlaceOfBirthType";

	/** For the EIDAS LegalPersonIdentifier schema type. */
	public static final String EIDAS_SCHEMA_TYPE_LEGAL_PERSON_IDENTIFIER = "LegalPersonIdentifierType";

	/** For the EIDAS LegalName schema type. */
	public static final String EIDAS_SCHEMA_TYPE_LEGAL_NAME = "LegalNameType";

	/** For the EIDAS LegalAddress schema type. */
	public static final String EIDAS_SCHEMA_TYPE_LEGAL_ADDRESS = "LegalPersonAddressType";

	/**
	 * For the EIDAS LegalAddress schema type when it consists of separated
	 * parts.
	 */
	public static final String EIDAS_SCHEMA_TYPE_LEGAL_ADDRESS_STRUCTURED = "LegalPersonAddressStructuredType";

	/** For the EIDAS VATRegistration schema type. */
	public static final String EIDAS_SCHEMA_TYPE_VAT_REGISTRATION_NUMBER = "VATRegistrationNumberType";

	/** For the EIDAS TaxReference schema type. */
	public static final String EIDAS_SCHEMA_TYPE_TAX_REFERENCE = "TaxReferenceType";

	/** For the EIDAS D-2012-17-EUIdentifier schema type. */
	public static final String EIDAS_SCHEMA_TYPE_D_2012_17_EUIDENTIFIER = "D-2012-17-EUIdentifierType";

	/** For the EIDAS LEI schema type. */
	public static final String EIDAS_SCHEMA_TYPE_LEI = "LEIType";

	/** For the EIDAS EORI schema type. */
	public static final String EIDAS_SCHEMA_TYPE_EORI = "EORIType";

	/** For the EIDAS SEED schema type. */
	public static final String EIDAS_SCHEMA_TYPE_SEED = "SEEDType";

	/** For the EIDAS SIC schema type. */
	public static final String EIDAS_SCHEMA_TYPE_SIC = "SICType";

}
