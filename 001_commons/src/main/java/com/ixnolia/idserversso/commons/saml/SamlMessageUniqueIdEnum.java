/*
 * Attribute names the checker reads as a message's repeat-detection key: its own ID, or the
 * InResponseTo reference.
 */
package com.ixnolia.idserversso.commons.saml;

public enum SamlMessageUniqueIdEnum {
	ID("ID"), IN_RESPONSE_TO("InResponseTo");

	private String uniqueIdName;

	private SamlMessageUniqueIdEnum(String uniqueIdName) {
		this.uniqueIdName = uniqueIdName;
	}

	public String getUniqueIdName() {
		return this.uniqueIdName;
	}

}
