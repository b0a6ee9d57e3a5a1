package com.ixnolia.idserversso.saml.metadata;

/**
 * Whether an attribute belongs to a natural or a legal person, and whether it is mandatory.
 */
public enum AttributeTypes {
	NATURAL_PERSON_MANDATORY,
	NATURAL_PERSON_OPTIONAL,
	LEGAL_PERSON_MANDATORY,
	LEGAL_PERSON_OPTIONAL
}
