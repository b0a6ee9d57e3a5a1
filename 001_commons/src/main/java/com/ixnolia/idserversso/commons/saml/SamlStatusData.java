/*
 * SAML status value with a top-level code, an optional sub-code, a message and optional structured
 * detail. It is built only through static factories and exposes only getters. The enum-based
 * factories copy the codes from SamlStatusEnum. They take either its raw message template or that
 * template formatted with MessageFormat.
 */
package com.ixnolia.idserversso.commons.saml;

import com.ixnolia.idserversso.saml.data.IStatusData;
import com.ixnolia.idserversso.saml.data.statusdetail.ISimpleStatus;

import java.text.MessageFormat;

public class SamlStatusData implements ISimpleStatus {

	private String statusCode;
	private String statusMessage;
	private String subStatusCode;
	
	private IStatusData statusData;

	private SamlStatusData(String statusCode, String subStatusCode, String statusMessage) {
		this.statusCode = statusCode;
		this.subStatusCode = subStatusCode;
		this.statusMessage = statusMessage;
	}
	
	/**
	 * The structured detail is set only through this path; the other factories leave it null.
	 */
	private SamlStatusData(String statusCode, String subStatusCode, String statusMessage, IStatusData statusData) {
		this(statusCode, subStatusCode, statusMessage);
		this.statusData = statusData;
	}

	public static SamlStatusData create(String statusCode, String subStatusCode, String statusMessage) {
		return new SamlStatusData(statusCode, subStatusCode, statusMessage);
	}
	
	public static SamlStatusData create(String statusCode, String subStatusCode, String statusMessage, IStatusData statusData) {
		return new SamlStatusData(statusCode, subStatusCode, statusMessage, statusData);
	}

	/**
	 * A call with just the enum binds here rather than to the varargs overload. The template is
	 * kept unformatted, so placeholders such as {0} stay literally in the message.
	 */
	public static SamlStatusData create(SamlStatusEnum samlStatus) {
		return new SamlStatusData(samlStatus.getStatusCode(), samlStatus.getSubStatusCode(), samlStatus.getStatusMessageTemplate());
	}

	/**
	 * MessageFormat substitutes the parameters by index, for example "{0}" with "abc" gives "abc".
	 * It also treats single quotes in the template as quoting.
	 */
	public static SamlStatusData create(SamlStatusEnum samlStatus, Object... messageParams) {
		return new SamlStatusData(samlStatus.getStatusCode(), samlStatus.getSubStatusCode(), MessageFormat.format(samlStatus.getStatusMessageTemplate(),
				messageParams));
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public String getSubStatusCode() {
		return subStatusCode;
	}

	public IStatusData getStatusData() {
		return statusData;
	}

	@Override
	public String toString() {
		// The structured detail is left out of this text.
		return "SamlStatusData {statusCode = " + statusCode + ", statusMessage = " + statusMessage + ", subStatusCode = " + subStatusCode + "}";
	}

}
