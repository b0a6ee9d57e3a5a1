/*
 * Contract for SAML status data. It has settable status code, sub status code and message, and
 * read-only ids for the code, the sub code and their combination. It also exposes a status detail
 * and the status as a DOM Element.
 */
package com.ixnolia.idserversso.saml.data;

import com.ixnolia.idserversso.saml.data.statusdetail.StatusDetail;

import org.w3c.dom.Element;

public interface IStatusData {

	public void setStatusCode(String statusCode);
	
	public String getStatusCode();
	
	public void setSubStatusCode(String subStatusCode);
	
	public String getSubStatusCode();
	
	public void setStatusMessage(String statusMessage);
	
	public String getStatusMessage();
	
	public String getStatusCodeId();
	
	public String getSubStatusCodeId();
	
	public String getCumulativeStatusCodeId();
	
	public void setStatusDetail(StatusDetail statusDetail);
	
	public StatusDetail getStatusDetail();
	
	public Element getStatusDom();
	
}
