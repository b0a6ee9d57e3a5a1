package com.ixnolia.idserversso.saml.eidas.mapping.attribute;

/**
 * SAML2 eIDAS attributes related constants.
 *
 */
public final class SamlEidasAttributeConstants {

	// Base prefixes
	protected final static String EIDAS_ATTRIBUTE_BASE_NATURAL_PERSON = "http://eidas.europa.eu/attributes/naturalperson/";

	protected final static String EIDAS_ATTRIBUTE_BASE_LEGAL_PERSON = "http://eidas.europa.eu/attributes/legalperson/";

	protected final static String EIDAS_REPRESENTATIVE_MODIFIER = "representative/";

	// Natural Person
	/** Friendly name of eIDAS attribute 'CurrentFamilyName'. */
	public static final String EIDAS_ATTRIBUTE_CURRENT_FAMILY_NAME_FRIENDLY_NAME = "FamilyName";

	/** eIDAS attribute 'CurrentFamilyName'. */
	public static final String EIDAS_ATTRIBUTE_CURRENT_FAMILY_NAME = EIDAS_ATTRIBUTE_BASE_NATURAL_PERSON
			+ "CurrentFamilyName";

	/** Friendly name of eIDAS attribute 'CurrentGivenName'. */
	public static final String EIDAS_ATTRIBUTE_CURRENT_GIVEN_NAME_FRIENDLY_NAME = "FirstName";

	/** eIDAS attribute 'CurrentGivenName'. */
	public static final String EIDAS_ATTRIBUTE_CURRENT_GIVEN_NAME = EIDAS_ATTRIBUTE_BASE_NATURAL_PERSON
			+ "CurrentGivenName";

	/** Friendly name of eIDAS attribute 'DateOfBirth'. */
	public static final String EIDAS_ATTRIBUTE_DATE_OF_BIRTH_FRIENDLY_NAME = "DateOfBirth";

	/** eIDAS attribute 'DateOfBirth'. */
	public static final String EIDAS_ATTRIBUTE_DATE_OF_BIRTH = EIDAS_ATTRIBUTE_BASE_NATURAL_PERSON
			+ "DateOfBirth";

	/** Friendly name of eIDAS attribute 'PersonIdentifier'. */
	public static final String EIDAS_ATTRIBUTE_PERSON_IDENTIFIER_FRIENDLY_NAME = "PersonIdentifier";

	/** eIDAS attribute 'PersonIdentifier'. */
	public static final String EIDAS_ATTRIBUTE_PERSON_IDENTIFIER = EIDAS_ATTRIBUTE_BASE_NATURAL_PERSON
			+ "PersonIdentifier";

	/** Friendly name of eIDAS attribute 'BirthName'. */
	public static final String EIDAS_ATTRIBUTE_BIRTH_NAME_FRIENDLY_NAME = "BirthName";

	/** eIDAS attribute 'BirthName'. */
	public static final String EIDAS_ATTRIBUTE_BIRTH_NAME = EIDAS_ATTRIBUTE_BASE_NATURAL_PERSON
			+ "BirthName";

	/** Friendly name of eIDAS attribute 'CurrentAddress'. */
	public static final String EIDAS_ATTRIBUTE_CURRENT_ADDRESS_FRIENDLY_NAME = "CurrentAddress";

	/** eIDAS attribute 'CurrentAddress'. */
	public static final String EIDAS_ATTRIBUTE_CURRENT_ADDRESS = EIDAS_ATTRIBUTE_BASE_NATURAL_PERSON
			+ "CurrentAddress";

	/** Friendly name of eIDAS attribute 'PlaceOfBirth'. */
	public static final String EIDAS_ATTRIBUTE_PLACE_OF_BIRTH_FRIENDLY_NAME = "PlaceOfBirth";

	/** eIDAS attribute 'PlaceOfBirth'. */
	public static final String EIDAS_ATTRIBUTE_PLACE_OF_BIRTH = EIDAS_ATTRIBUTE_BASE_NATURAL_PERSON
			+ "PlaceOfBirth";

	/** Friendly name of eIDAS attribute 'Gender'. */
	public static final String EIDAS_ATTRIBUTE_GENDER_FRIENDLY_NAME = "Gender";

	/** eIDAS attribute 'Gender'. */
	public static final String EIDAS_ATTRIBUTE_GENDER = EIDAS_ATTRIBUTE_BASE_NATURAL_PERSON
			+ "Gender";

	// Legal Person
	/** Friendly name of eIDAS attribute 'LegalPersonIdentifier'. */
	public static final String EIDAS_ATTRIBUTE_LEGAL_PERSON_IDENTIFIER_FRIENDLY_NAME = "LegalPersonIdentifier";

	/** eIDAS attribute 'LegalPersonIdentifier'. */
	public static final String EIDAS_ATTRIBUTE_LEGAL_PERSON_IDENTIFIER = EIDAS_ATTRIBUTE_BASE_LEGAL_PERSON
			+ "LegalPersonIdentifier";

	/** Friendly name of eIDAS attribute 'LegalPersonAddress'. */
	public static final String EIDAS_ATTRIBUTE_LEGAL_ADDRESS_FRIENDLY_NAME = "LegalAddress";

	/** eIDAS attribute 'LegalPersonAddress'. */
	public static final String EIDAS_ATTRIBUTE_LEGAL_ADDRESS = EIDAS_ATTRIBUTE_BASE_LEGAL_PERSON
			+ "LegalPersonAddress";

	/** Friendly name of eIDAS attribute 'LegalName'. */
	public static final String EIDAS_ATTRIBUTE_LEGAL_NAME_FRIENDLY_NAME = "LegalName";

	/** eIDAS attribute 'LegalName'. */
	public static final String EIDAS_ATTRIBUTE_LEGAL_NAME = EIDAS_ATTRIBUTE_BASE_LEGAL_PERSON
			+ "LegalName";

	/** Friendly name of eIDAS attribute 'VATRegistrationNumber'. */
	public static final String EIDAS_ATTRIBUTE_VAT_REGISTRATION_FRIENDLY_NAME = "VATRegistration";

	/** eIDAS attribute 'VATRegistrationNumber'. */
	public static final String EIDAS_ATTRIBUTE_VAT_REGISTRATION = EIDAS_ATTRIBUTE_BASE_LEGAL_PERSON
			+ "VATRegistrationNumber";

	/** Friendly name of eIDAS attribute 'TaxReference'. */
	public static final String EIDAS_ATTRIBUTE_TAX_REFERENCE_FRIENDLY_NAME = "TaxReference";

	/** eIDAS attribute 'TaxReference'. */
	public static final String EIDAS_ATTRIBUTE_TAX_REFERENCE = EIDAS_ATTRIBUTE_BASE_LEGAL_PERSON
			+ "TaxReference";

	/** Friendly name of eIDAS attribute 'D-2012-17-EUIdentifier'. */
	public static final String EIDAS_ATTRIBUTE_D_2012_17_EUIDENTIFIER_FRIENDLY_NAME = "D-2012-17-EUIdentifier";

	/** eIDAS attribute 'D-2012-17-EUIdentifier'. */
	public static final String EIDAS_ATTRIBUTE_D_2012_17_EUIDENTIFIER = EIDAS_ATTRIBUTE_BASE_LEGAL_PERSON
			+ "D-2012-17-EUIdentifier";

	/** Friendly name of eIDAS attribute 'LEI'. */
	public static final String EIDAS_ATTRIBUTE_LEI_FRIENDLY_NAME = "LEI";

	/** eIDAS attribute 'LEI'. */
	public static final String EIDAS_ATTRIBUTE_LEI = EIDAS_ATTRIBUTE_BASE_LEGAL_PERSON
			+ "LEI";

	/** Friendly name of eIDAS attribute 'EORI'. */
	public static final String EIDAS_ATTRIBUTE_EORI_FRIENDLY_NAME = "EORI";

	/** eIDAS attribute 'EORI'. */
	public static final String EIDAS_ATTRIBUTE_EORI = EIDAS_ATTRIBUTE_BASE_LEGAL_PERSON
			+ "EORI";

	/** Friendly name of eIDAS attribute 'SEED'. */
	public static final String EIDAS_ATTRIBUTE_SEED_FRIENDLY_NAME = "SEED";

	/** eIDAS attribute 'SEED'. */
	public static final String EIDAS_ATTRIBUTE_SEED = EIDAS_ATTRIBUTE_BASE_LEGAL_PERSON
			+ "SEED";

	/** Friendly name of eIDAS attribute 'SIC'. */
	public static final String EIDAS_ATTRIBUTE_SIC_FRIENDLY_NAME = "SIC";

	/** eIDAS attribute 'SIC'. */
	public static final String EIDAS_ATTRIBUTE_SIC = EIDAS_ATTRIBUTE_BASE_LEGAL_PERSON
			+ "SIC";

	/** eIDAS attribute 'PersonIdentifier' of a Representative. */
	public static final String EIDAS_ATTRIBUTE_REPRESENTATIVE_PERSON_IDENTIFIER = EIDAS_ATTRIBUTE_BASE_NATURAL_PERSON
			+ EIDAS_REPRESENTATIVE_MODIFIER + "PersonIdentifier";

	/** eIDAS attribute 'CurrentFamilyName' of a Representative. */
	public static final String EIDAS_ATTRIBUTE_REPRESENTATIVE_CURRENT_FAMILY_NAME = EIDAS_ATTRIBUTE_BASE_NATURAL_PERSON
			+ EIDAS_REPRESENTATIVE_MODIFIER + "CurrentFamilyName";

}
