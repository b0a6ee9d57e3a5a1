package com.ixnolia.idserversso.saml.data;

import java.io.Serializable;

/**
 * Base of every SAML message and assertion payload: the id and the issuer they all carry.
 */
public abstract class AbstractSamlData implements Serializable {

	private static final long serialVersionUID = -2370546415372935124L;

	private String id;
	private String issuer;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

}
