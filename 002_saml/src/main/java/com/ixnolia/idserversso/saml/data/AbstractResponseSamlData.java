/*
 * Base for response-type SAML data that keeps all status information in one IStatusData delegate.
 * Each status getter and setter is forwarded to that delegate, and the status code ids, the detail
 * and the status DOM element are read from it as well. The constructor fills the delegate with
 * StatusData.createNew(), so the forwarding calls work at once. setStatusData replaces the whole
 * delegate, and every later forwarded read or write goes to the new object.
 */
package com.ixnolia.idserversso.saml.data;

import com.ixnolia.idserversso.saml.data.statusdetail.StatusDetail;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.w3c.dom.Element;

public abstract class AbstractResponseSamlData extends AbstractSamlData {

	private static final long serialVersionUID = 3179704076722445442L;

	private IStatusData statusData;

	public AbstractResponseSamlData() {
		this.statusData = StatusData.createNew();
	}

	public String getStatusCode() {
		return statusData.getStatusCode();
	}

	public void setStatusCode(String statusCode) {
		statusData.setStatusCode(statusCode);
	}

	public String getStatusMessage() {
		return statusData.getStatusMessage();
	}

	public void setStatusMessage(String statusMessage) {
		statusData.setStatusMessage(statusMessage);
	}

	public String getSubStatusCode() {
		return statusData.getSubStatusCode();
	}

	public void setSubStatusCode(String subStatusCode) {
		statusData.setSubStatusCode(subStatusCode);
	}

	public void setStatusDetail(StatusDetail statusDetail) {
		statusData.setStatusDetail(statusDetail);
	}

	public String getStatusCodeId() {
		return statusData.getStatusCodeId();
	}

	public String getSubStatusCodeId() {
		return statusData.getSubStatusCodeId();
	}

	public String getCumulativeStatusCodeId() {
		return statusData.getCumulativeStatusCodeId();
	}

	public StatusDetail getStatusDetail() {
		return statusData.getStatusDetail();
	}

	/**
	 * Pass a non-null object, since every forwarding method dereferences the delegate with no
	 * check.
	 */
	public void setStatusData(IStatusData statusData) {
		this.statusData = statusData;
	}

	public Element getStatusDom() {
		return statusData.getStatusDom();
	}

	public IStatusData getStatusData() {
		return statusData;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this,
				ToStringStyle.JSON_STYLE);
	}

}
