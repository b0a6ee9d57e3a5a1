/*
 * Mutable data object that describes a SAML assertion in plain Java types. It holds the issue
 * instant, a validity window, the audience, the authentication context class reference, the
 * subject name identifier with its format and SP name qualifier, the recipient, an extension
 * payload and the type of node it came from. It has only getters, setters and a reflective
 * toString, and it checks nothing, so any combination of nulls or values is accepted.
 */
package com.ixnolia.idserversso.saml.data;

import com.ixnolia.idserversso.saml.data.extension.ExtensionData;

import java.util.Date;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class AssertionData  extends AbstractSamlData {
	

	private static final long serialVersionUID = -5895901609112359523L;
	
	private Date issueInstant;
	
	/**
	 * notOnOrAfter and notBefore are stored independently. Nothing here checks that notBefore
	 * comes before notOnOrAfter or that either one is non-null.
	 */
	private Date notOnOrAfter;
	private Date notBefore;
	private String audience;
	private String authnContextClassRef;
	private String nameId;
	private String nameIdFormat;
	private String nameIdSPNameQualifier;
	private String recipient;
	private ExtensionData extensionData;
	private EidasNodeTypeEnum originNode;
	public Date getIssueInstant() {
		return issueInstant;
	}
	public void setIssueInstant(Date issueInstant) {
		this.issueInstant = issueInstant;
	}
	public Date getNotOnOrAfter() {
		return notOnOrAfter;
	}
	public void setNotOnOrAfter(Date notOnOrAfter) {
		this.notOnOrAfter = notOnOrAfter;
	}
	public Date getNotBefore() {
		return notBefore;
	}
	public void setNotBefore(Date notBefore) {
		this.notBefore = notBefore;
	}
	public String getAudience() {
		return audience;
	}
	public void setAudience(String audience) {
		this.audience = audience;
	}
	public String getAuthnContextClassRef() {
		return authnContextClassRef;
	}
	public void setAuthnContextClassRef(String authnContextClassRef) {
		this.authnContextClassRef = authnContextClassRef;
	}
	public String getNameId() {
		return nameId;
	}
	public void setNameId(String nameId) {
		this.nameId = nameId;
	}
	public String getNameIdFormat() {
		return nameIdFormat;
	}
	public void setNameIdFormat(String nameIdFormat) {
		this.nameIdFormat = nameIdFormat;
	}
	public String getNameIdSPNameQualifier() {
		return nameIdSPNameQualifier;
	}
	public void setNameIdSPNameQualifier(String nameIdSPNameQualifier) {
		this.nameIdSPNameQualifier = nameIdSPNameQualifier;
	}
	public String getRecipient() {
		return recipient;
	}
	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
	public ExtensionData getExtensionData() {
		return extensionData;
	}
	public void setExtensionData(ExtensionData extensionData) {
		this.extensionData = extensionData;
	}
	public EidasNodeTypeEnum getOriginNode() {
		return originNode;
	}
	public void setOriginNode(EidasNodeTypeEnum originNode) {
		this.originNode = originNode;
	}
	
	@Override
	public String toString() {
		// Renders every field by reflection. Dates and extensionData appear through their own
		// toString results.
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.JSON_STYLE);
	}

}
