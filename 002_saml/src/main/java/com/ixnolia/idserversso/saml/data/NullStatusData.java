package com.ixnolia.idserversso.saml.data;

import com.ixnolia.idserversso.saml.data.statusdetail.StatusDetail;

import org.w3c.dom.Element;

/**
 * The NullStatusData stands for an absent Status; its getters return null and its setters throw.
 */
public class NullStatusData implements IStatusData{

    /**
     * The only instance, since the constructor is private. Callers can compare it by identity with
     * ==.
     */
    public static final IStatusData NULL_STATUS_DATA = new NullStatusData();

    private NullStatusData(){

    }
    /**
     * Sets status code.
     *
     * @param statusCode the status code.
     */
    @Override
    public void setStatusCode(String statusCode) {
        // Throws rather than storing the value. The instance is shared, so a stored status would
        // leak into every other holder of NULL_STATUS_DATA.
        throw new IllegalStateException("setStatusCode is illegal on NullStatusData");
    }

    /**
     * Gets status code.
     *
     * @return the status code.
     */
    @Override
    public String getStatusCode() {
        // Returns null, not an empty string, so callers still need null checks when reading an
        // absent status.
        return null;
    }

    /**
     * Sets sub status code.
     *
     * @param subStatusCode the sub status code.
     */
    @Override
    public void setSubStatusCode(String subStatusCode) {
        throw new IllegalStateException("setSubStatusCode is illegal on NullStatusData");
    }

    /**
     * Gets sub status code.
     *
     * @return the sub status code.
     */
    @Override
    public String getSubStatusCode() {
        return null;
    }

    /**
     * Sets status message.
     *
     * @param statusMessage the status message.
     */
    @Override
    public void setStatusMessage(String statusMessage) {
        throw new IllegalStateException("setStatusMessage is illegal on NullStatusData");
    }

    /**
     * Gets status message.
     *
     * @return the status message.
     */
    @Override
    public String getStatusMessage() {
        return null;
    }

    /**
     * The statusCodeId.
     *
     * @return the ID of this StatusCode.
     */
    @Override
    public String getStatusCodeId() {
        return null;
    }

    /**
     * The subStatusCodeId.
     *
     * @return the ID of this SubStatusCode.
     */
    @Override
    public String getSubStatusCodeId() {
        return null;
    }

    /**
     * The cumulativeStatusCodeId.
     *
     * @return the ID of this CumulativeStatusCode.
     */
    @Override
    public String getCumulativeStatusCodeId() {
        return null;
    }

    /**
     * sets the StatusDetail object embedded in this Status
     *
     * @param statusDetail the status detail.
     */
    @Override
    public void setStatusDetail(StatusDetail statusDetail) {
        // Rejected for the same reason as the other setters: the shared singleton must stay empty.
        throw new IllegalStateException("setStatusDetail is illegal on NullStatusData");
    }

    /**
     * gets the StatusDetail object embedded in this Status
     */
    @Override
    public StatusDetail getStatusDetail() {
        return null;
    }

    /**
     * get the status DOM Element of this IStatusData
     *
     * @return Element the status DOM
     */
    @Override
    public Element getStatusDom () {
        // No DOM exists for an absent status, so callers must handle null before reading the
        // element.
        return null;
    }

}
