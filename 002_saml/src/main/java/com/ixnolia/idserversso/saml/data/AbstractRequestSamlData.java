/*
 * Holds the fields that request-type SAML data objects share: the issue instant, the destination,
 * and a source and a target message interface. All four are plain mutable properties. Both
 * constructors set the source interface to SAMLMessageInterface.MIXED, and only the target
 * interface can be chosen at construction.
 */
package com.ixnolia.idserversso.saml.data;

import java.util.Date;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public abstract class AbstractRequestSamlData extends AbstractSamlData {

	private static final long serialVersionUID = 8777988648173052307L;

	private Date issueInstant;
	private String destination;
	private SAMLMessageInterface sourceInterface;
	private SAMLMessageInterface targetInterface;

	/**
	 * Both interfaces start at MIXED, so their getters return null only if a setter is later given
	 * null.
	 */
	public AbstractRequestSamlData() {
		this.sourceInterface = SAMLMessageInterface.MIXED;
		this.targetInterface = SAMLMessageInterface.MIXED;
	}

	public AbstractRequestSamlData(SAMLMessageInterface targetInterface) {
		this.sourceInterface = SAMLMessageInterface.MIXED;
		this.targetInterface = targetInterface;
	}

	public Date getIssueInstant() {
		return issueInstant;
	}

	public void setIssueInstant(Date issueInstant) {
		this.issueInstant = issueInstant;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public SAMLMessageInterface getSourceInterface() {
		return sourceInterface;
	}

	public void setSourceInterface(SAMLMessageInterface sourceInterface) {
		this.sourceInterface = sourceInterface;
	}

	public SAMLMessageInterface getTargetInterface() {
		return targetInterface;
	}

	public void setTargetInterface(SAMLMessageInterface targetInterface) {
		this.targetInterface = targetInterface;
	}

	@Override
	public String toString() {
		// Builds a JSON-style string from the object's fields by reflection, so a newly added
		// field shows up without any change here.
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.JSON_STYLE);
	}

}
