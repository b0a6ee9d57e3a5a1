/*
 * Two-valued marker for whether an attribute must be present or may be omitted.
 */
package com.ixnolia.idserversso.commons.model.enums;

public enum AttributeNecessityEnum {
	MANDATORY, OPTIONAL;
}
