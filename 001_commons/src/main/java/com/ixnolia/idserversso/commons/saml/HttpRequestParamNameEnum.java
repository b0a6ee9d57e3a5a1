/*
 * Binds each SAML HTTP binding constant to its exact, case-sensitive request parameter name.
 */
package com.ixnolia.idserversso.commons.saml;

public enum HttpRequestParamNameEnum {

	SAMLREQUEST("SAMLRequest"), RELAYSTATE("RelayState"), SAMLRESPONSE("SAMLResponse");

	private HttpRequestParamNameEnum(String name) {
		this.name = name;
	}

	private String name;

	public String getName() {
		return name;
	}

}
