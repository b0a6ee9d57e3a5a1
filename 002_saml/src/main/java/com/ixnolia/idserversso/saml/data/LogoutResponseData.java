/*
 * Adds destination, issue instant and InResponseTo to the response fields inherited from
 * AbstractResponseSamlData, all through plain getters and setters.
 */
package com.ixnolia.idserversso.saml.data;

import java.util.Date;

public class LogoutResponseData extends AbstractResponseSamlData {

    private static final long serialVersionUID = -4838704795396655563L;
    
    private String destination;
    
    /**
     * The Date is stored and returned as the same reference, so changing it outside also changes
     * this object.
     */
    private Date issueInstant;
    
    private String inResponseTo;

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }
    
    public Date getIssueInstant() {
        return issueInstant;
    }

    public void setIssueInstant(Date issueInstant) {
        this.issueInstant = issueInstant;
    }
    
    public String getInResponseTo() {
        return inResponseTo;
    }

    public void setInResponseTo(String inResponseTo) {
        this.inResponseTo = inResponseTo;
    }
    
    @Override
    public String toString() {
        // Nests the superclass text inside the braces. Unset fields print as null, for example
        // "LogoutResponseData {destination = null, ...".
        return new StringBuilder(100).append("LogoutResponseData {destination = ").append(destination).append(", issueInstant = ")
                .append(issueInstant).append(", inResponseTo = ").append(inResponseTo).append(", toString() = ")
                .append(super.toString()).append("}").toString();
    }

}
