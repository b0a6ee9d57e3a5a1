/*
 * Local names of the SAML protocol root elements. The checker passes one to XmlUtils to find the
 * first such element whose id attribute it reads.
 */
package com.ixnolia.idserversso.commons.saml;

public enum SamlXmlRootNodeNameEnum {

	ATTRIBUTEQUERY("AttributeQuery"), AUTHNREQUEST("AuthnRequest"), LOGOUTREQUEST("LogoutRequest"), LOGOUTRESPONSE("LogoutResponse"), NAMEIDMAPPINGREQUEST(
			"NameIDMappingRequest"), NAMEIDMAPPINGRESPONSE("NameIDMappingResponse"), RESPONSE("Response");

	private String nodeName;

	private SamlXmlRootNodeNameEnum(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeName() {
		return this.nodeName;
	}
}
