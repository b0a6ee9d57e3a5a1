/*
 * Wraps a SAML Status element as an IStatusData. It pulls out the top-level status code, the
 * nested sub-status code and the message, and derives short ids from both codes through SamlUtils.
 * The status detail is read from the wrapped element only when first requested, and the result is
 * cached. Code that has a Status uses the static create method. createNew gives an empty instance
 * to be filled through the setters.
 */
package com.ixnolia.idserversso.saml.data;

import com.ixnolia.idserversso.saml.SamlUtils;
import com.ixnolia.idserversso.saml.data.statusdetail.DomElementStatusDetailValue;
import com.ixnolia.idserversso.saml.data.statusdetail.IStatusDetailValue;
import com.ixnolia.idserversso.saml.data.statusdetail.StatusDetail;
import com.ixnolia.idserversso.saml.util.CanonicalizationUtil;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.opensaml.saml2.core.Attribute;
import org.opensaml.saml2.core.Status;
import org.opensaml.saml2.core.StatusCode;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.schema.XSString;
import org.w3c.dom.Element;

public class StatusData implements IStatusData, Serializable {

    private static final long serialVersionUID = 7283032597450042086L;

    /**
     * Source element. It stays null for instances from createNew, and then getStatusDetail and
     * getStatusDom have nothing to read.
     */
    private Status status;
    /**
     * Holds either a detail set by the caller or the one built and cached by the first
     * getStatusDetail call.
     */
    private StatusDetail statusDetail;
    private String statusCode;
    private String statusMessage;
    private String subStatusCode;
    private String statusCodeId;
    private String subStatusCodeId;
    /**
     * Derived field, recomputed by both code setters and never set directly. It stays null until
     * one of those setters runs.
     */
    private String cumulativeStatusCodeId;

    /**
     * A null status returns at once and leaves every field null, including the cumulative id.
     */
    private StatusData(Status status) {
        if(status == null)
            return;

        this.status = status;

        if(status.getStatusCode() != null){
            StatusCode statusCode = status.getStatusCode();
            setStatusCode(statusCode.getValue());
            // The sub-status is the StatusCode nested inside the top-level one. It is null when
            // there is none, which leaves only the main id in the cumulative id.
            setSubStatusCode(statusCode.getStatusCode() == null ? null : statusCode.getStatusCode().getValue());
        }

        this.statusMessage  = status.getStatusMessage() == null ? null : status.getStatusMessage().getMessage();
    }

    @Override
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
        // Each code change refreshes its id and the combined id, so the three never drift apart.
        this.statusCodeId = SamlUtils.extractStatusCodeId(statusCode);
        generatesCumulativeStatusCodeId();
    }

    @Override
    public String getStatusCode() {
        return statusCode;
    }

    @Override
    public void setSubStatusCode(String subStatusCode) {
        this.subStatusCode = subStatusCode;
        this.subStatusCodeId = SamlUtils.extractStatusCodeId(subStatusCode);
        generatesCumulativeStatusCodeId();
    }

    @Override
    public String getSubStatusCode() {
        return subStatusCode;
    }

    @Override
    public void setStatusMessage(String statusMessage) {
        this.statusMessage  = statusMessage;
    }

    @Override
    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public String getStatusCodeId() {
        return statusCodeId;
    }

    @Override
    public String getSubStatusCodeId() {
        return subStatusCodeId;
    }

    @Override
    public String getCumulativeStatusCodeId() {
        return cumulativeStatusCodeId;
    }

    @Override
    public void setStatusDetail(StatusDetail statusDetail) {
        this.statusDetail = statusDetail;
    }

    @Override
    public StatusDetail getStatusDetail() {
        // A detail set explicitly, or one built earlier, wins over the wrapped element.
        if(statusDetail != null){
            return statusDetail;
        }

        // Only the first child of the SAML StatusDetail is read; any further children are ignored.
        // With no status, no detail or no children, the method returns null.
        if(status != null && status.getStatusDetail() != null && status.getStatusDetail().getOrderedChildren().size() > 0){
            XMLObject xmlObj = status.getStatusDetail().getOrderedChildren().get(0);

            // An Attribute child becomes a detail named by its name and format, with one entry per
            // attribute value.
            if(xmlObj instanceof Attribute){
                Attribute attribute = (Attribute) xmlObj;
                statusDetail = new StatusDetail(attribute.getName(), attribute.getNameFormat());
                for(XMLObject attributeValue:attribute.getAttributeValues()) {
                    statusDetail.addDetail(build(attributeValue));
                }
            }
            else{
                // Any other child is kept as its raw DOM under the name and format "unknown".
                statusDetail = new StatusDetail("unknown","unknown");
                statusDetail.addDetail(xmlObj.getDOM());
            }
        }

        return statusDetail;
    }

    /**
     * Converts one value recursively. A non-nil Attribute becomes a nested StatusDetail, an
     * XSString becomes a value holding its text, and anything else is wrapped as a DOM element.
     */
    private IStatusDetailValue<?> build(XMLObject xmlStatusDetail) {

        IStatusDetailValue<?> detail = null;

        // A nil Attribute skips this branch and ends up wrapped as a DOM element.
        if (xmlStatusDetail instanceof Attribute && !xmlStatusDetail.isNil()) {

            Attribute attribute = (Attribute) xmlStatusDetail;

            final StatusDetail statusDetail = new StatusDetail(attribute.getName(), attribute.getNameFormat());

            for (final XMLObject attributeValue : attribute.getAttributeValues()) {
                statusDetail.addDetail(build(attributeValue));
            }

            detail = statusDetail;

        } else if (xmlStatusDetail instanceof XSString) {

            final XSString node = (XSString) xmlStatusDetail;
            final String textContent = node.getValue();

            // The text is captured once here, so later changes to the XML node do not show in this
            // value.
            detail = new IStatusDetailValue<String>() {
                @Override
                public String getContent() {
                    return textContent;
                }
            };

        } else {

            detail = new DomElementStatusDetailValue(xmlStatusDetail.getDOM());

        }

        return detail;
    }

    @Override
    public Element getStatusDom(){
        // Returns the wrapped status element after CanonicalizationUtil.canonicalize, or null when
        // there is no status.
        return status == null ? null : CanonicalizationUtil.canonicalize(status.getDOM());
    }

    @Override
    public String toString() {
        // Appends values without field names. The wrapped Status and the detail are left out.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append(statusCode)
                .append(statusMessage)
                .append(subStatusCode)
                .append(statusCodeId)
                .append(subStatusCodeId)
                .append(cumulativeStatusCodeId)
                .toString();
    }

    public static IStatusData create(Status status) {
        // A null status yields the shared NullStatusData.NULL_STATUS_DATA constant rather than a
        // new instance.
        return status != null ? new StatusData(status) : NullStatusData.NULL_STATUS_DATA;
    }

    public static IStatusData createNew() {
        // The null argument takes the constructor's early return, so every field starts null.
        return new StatusData(null);
    }

    private void generatesCumulativeStatusCodeId() {
        // Ids "A" and "B" give "A/B". A null main id with sub id "B" gives "/B", "A" alone gives
        // "A", and two null ids give "".
        this.cumulativeStatusCodeId = (statusCodeId != null ? statusCodeId : "") +
                (subStatusCodeId != null ? "/" + subStatusCodeId : "");
    }
}
