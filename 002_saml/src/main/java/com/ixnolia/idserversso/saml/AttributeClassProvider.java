/*
 * Resolves an eIDAS attribute name URI to the Java type that models its value, so callers can pick
 * the class that an attribute is handled as. The lookup table is filled once during class
 * initialization and is only read afterwards. It holds eight natural-person attributes and ten
 * legal-person attributes. Any name not registered, including null, gives null, so callers must
 * handle a missing class.
 */
package com.ixnolia.idserversso.saml;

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

import java.util.HashMap;
import java.util.Map;

public class AttributeClassProvider {
	/**
	 * Keys are full attribute URIs compared exactly and case-sensitively; the only writer is
	 * fillMap, which runs in the static initializer before any caller can read.
	 */
	private static final Map<String, Class<?>> attributeClassMap = new HashMap<>();

	static {
		fillMap();
	}

	/**
	 * Adding an attribute means one more put here plus the matching type import; a second put with
	 * the same key would silently replace the earlier class.
	 */
	private static void fillMap() {
		// Natural-person attributes, under the naturalperson path.
		attributeClassMap.put("http://eidas.europa.eu/attributes/naturalperson/PersonIdentifier", PersonIdentifierType.class);
		attributeClassMap.put("http://eidas.europa.eu/attributes/naturalperson/CurrentFamilyName", CurrentFamilyNameType.class);
		attributeClassMap.put("http://eidas.europa.eu/attributes/naturalperson/CurrentGivenName", CurrentGivenNameType.class);
		attributeClassMap.put("http://eidas.europa.eu/attributes/naturalperson/DateOfBirth", DateOfBirthType.class);

		attributeClassMap.put("http://eidas.europa.eu/attributes/naturalperson/BirthName", BirthNameType.class);
		attributeClassMap.put("http://eidas.europa.eu/attributes/naturalperson/PlaceOfBirth", PlaceOfBirthType.class);
		attributeClassMap.put("http://eidas.europa.eu/attributes/naturalperson/CurrentAddress", CurrentAddressType.class);
		attributeClassMap.put("http://eidas.europa.eu/attributes/naturalperson/Gender", GenderType.class);

		// Legal-person attributes, under the legalperson path.
		attributeClassMap.put("http://eidas.europa.eu/attributes/legalperson/LegalPersonIdentifier", LegalPersonIdentifierType.class);
		attributeClassMap.put("http://eidas.europa.eu/attributes/legalperson/LegalName", LegalNameType.class);
		attributeClassMap.put("http://eidas.europa.eu/attributes/legalperson/LegalPersonAddress", LegalPersonAddressType.class);
		attributeClassMap.put("http://eidas.europa.eu/attributes/legalperson/VATRegistrationNumber", VATRegistrationNumberType.class);

		attributeClassMap.put("http://eidas.europa.eu/attributes/legalperson/TaxReference", TaxReferenceType.class);
		// The URI uses hyphens while the class name uses underscores, since hyphens cannot appear
		// in a Java identifier.
		attributeClassMap.put("http://eidas.europa.eu/attributes/legalperson/D-2012-17-EUIdentifier", D_2012_17_EUIdentifierType.class);
		attributeClassMap.put("http://eidas.europa.eu/attributes/legalperson/LEI", LEIType.class);

		attributeClassMap.put("http://eidas.europa.eu/attributes/legalperson/EORI", EORIType.class);
		attributeClassMap.put("http://eidas.europa.eu/attributes/legalperson/SEED", SEEDType.class);
		attributeClassMap.put("http://eidas.europa.eu/attributes/legalperson/SIC", SICType.class);
	}

	/**
	 * Being static and taking a String, this overloads rather than overrides Object.getClass(); it
	 * returns null for an unknown or null name because HashMap accepts a null key.
	 */
	public static Class<?> getClass(String attributeName) {
		return attributeClassMap.get(attributeName);
	}
}
