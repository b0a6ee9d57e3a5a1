/*
 * Failure categories that the checker passes to the reduced audit log.
 */
package com.ixnolia.idserversso.commons.saml;

public enum SamlCheckErrorResultEnum {

	MISSING_SAML_PARAMETER,

	BAD_BASE64,

	MISSING_ID,

	DUPLICATED_ID,

	XML_PARSING_ERROR,

	BAD_SIGNATURE,

	OVERSIZED,

	OTHER;

}
