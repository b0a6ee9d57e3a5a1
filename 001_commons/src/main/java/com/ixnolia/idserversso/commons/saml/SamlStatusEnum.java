/*
 * Maps each SAML outcome to a top-level status code, an optional second-level code and a message
 * template. The first four entries stand alone with no second code. Every later entry nests its
 * detail code under REQUESTER or RESPONDER, and that choice decides which side the fault is blamed
 * on. Callers read the three values through the getters; the enum has no other behavior.
 */
package com.ixnolia.idserversso.commons.saml;

import com.ixnolia.idserversso.saml.SamlConstants;

/**
 * SAML status: a top-level status code, an optional second-level code nested under it, and a
 * MessageFormat template for the status message ({0} takes the first message parameter).
 */
public enum SamlStatusEnum {

	/**
	 * SUCCESS, REQUESTER, RESPONDER and VERSION_MISMATCH pass null as the second-level code, so
	 * callers of getSubStatusCode must expect null for them.
	 */
	SUCCESS(SamlConstants.STATUSCODE_SUCCESS, null, "Success"),
	REQUESTER(SamlConstants.STATUSCODE_REQUESTER, null, "The request could not be performed: {0}"),
	RESPONDER(SamlConstants.STATUSCODE_RESPONDER, null, "The request could not be performed by the responder: {0}"),
	VERSION_MISMATCH(SamlConstants.STATUSCODE_VERSION_MISMATCH, null, "Unsupported SAML version: {0}"),
	/**
	 * From here on, each entry pairs a detail code with a top-level code. For example,
	 * AUTHN_FAILED is reported under RESPONDER, but INVALID_ATTR_NAME_VALUE is reported under
	 * REQUESTER. Templates without {0}, such as this one, take no message parameter.
	 */
	AUTHN_FAILED(SamlConstants.STATUSCODE_RESPONDER, SamlConstants.STATUSCODE_AUTHN_FAILED, "Authentication failed"),
	INVALID_ATTR_NAME_VALUE(SamlConstants.STATUSCODE_REQUESTER, SamlConstants.STATUSCODE_INVALID_ATTR_NAME_VALUE, "Invalid attribute name or value: {0}"),
	INVALID_NAMEID_POLICY(SamlConstants.STATUSCODE_RESPONDER, SamlConstants.STATUSCODE_INVALID_NAMEID_POLICY, "Unsupported name identifier policy: {0}"),
	NO_AUTHN_CONTEXT(SamlConstants.STATUSCODE_RESPONDER, SamlConstants.STATUSCODE_NO_AUTHN_CONTEXT, "The requested authentication context cannot be satisfied"),
	NO_AVAILABLE_IDP(SamlConstants.STATUSCODE_RESPONDER, SamlConstants.STATUSCODE_NO_AVAILABLE_IDP, "No identity provider is available"),
	NO_SUPPORTED_IDP(SamlConstants.STATUSCODE_RESPONDER, SamlConstants.STATUSCODE_NO_SUPPORTED_IDP, "No supported identity provider"),
	REQUEST_DENIED(SamlConstants.STATUSCODE_RESPONDER, SamlConstants.STATUSCODE_REQUEST_DENIED, "Request denied: {0}"),
	REQUEST_UNSUPPORTED(SamlConstants.STATUSCODE_RESPONDER, SamlConstants.STATUSCODE_REQUEST_UNSUPPORTED, "Request not supported: {0}"),
	RESOURCE_NOT_RECOGNIZED(SamlConstants.STATUSCODE_RESPONDER, SamlConstants.STATUSCODE_RESOURCE_NOT_RECOGNIZED, "Resource not recognized: {0}"),
	UNKNOWN_ATTR_PROFILE(SamlConstants.STATUSCODE_REQUESTER, SamlConstants.STATUSCODE_UNKNOWN_ATTR_PROFILE, "Unknown attribute profile: {0}");

	private final String statusCode;
	/**
	 * Null for the four top-level-only entries, set for all the others.
	 */
	private final String subStatusCode;
	/**
	 * A MessageFormat pattern, so a literal quote or brace in a new template would need
	 * MessageFormat escaping.
	 */
	private final String statusMessageTemplate;

	private SamlStatusEnum(String statusCode, String subStatusCode, String statusMessageTemplate) {
		this.statusCode = statusCode;
		this.subStatusCode = subStatusCode;
		this.statusMessageTemplate = statusMessageTemplate;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getSubStatusCode() {
		return subStatusCode;
	}

	public String getStatusMessageTemplate() {
		return statusMessageTemplate;
	}
}
