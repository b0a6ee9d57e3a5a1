package com.ixnolia.idserversso.saml.data.statusdetail;

/**
 * The code and message of another party's status.
 */
public interface ISimpleStatus {

	public String getStatusCode();

	public String getStatusMessage();

}
