/*
 * Holds what identifies the issuer of a SAML message: the IDP name, service name and URI, the
 * issuer name, and the node type, country code and role as enums. Values are set through the
 * setters or through the nested Builder, which writes into one instance. toString prints every
 * field by reflection in JSON style.
 */
package com.ixnolia.idserversso.saml.data;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * The SAMLMessageIssuer holds the data of the Issuer Element of a SAML message.
 * The object is mapped to the SP and IDP elements of a SAML message.
  */
public class SAMLMessageIssuer implements Serializable {

    private static final long serialVersionUID = -2748274624467833600L;

    private String idpName;
    private String idpServiceName;
    private String idpServiceNameUri;
    private String issuerName;
    /**
     * The three enum fields stay null until set; neither the setters nor the builder check for
     * null.
     */
    private EidasNodeTypeEnum nodeType;
    private EidasNodeCountryCodeEnum nodeCountryCode;
    private EidasNodeRoleEnum nodeRole;

    public String getIdpName() {
        return idpName;
    }

    public void setIdpName(String idpName) {
        this.idpName = idpName;
    }

    public String getIdpServiceName() {
        return idpServiceName;
    }

    public void setIdpServiceName(String idpServiceName) {
        this.idpServiceName = idpServiceName;
    }

    public String getIdpServiceNameUri() {
        return idpServiceNameUri;
    }

    public void setIdpServiceNameUri(String idpServiceNameUri) {
        this.idpServiceNameUri = idpServiceNameUri;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public EidasNodeTypeEnum getNodeType() {
        return nodeType;
    }

    public void setNodeType(EidasNodeTypeEnum nodeType) {
        this.nodeType = nodeType;
    }

    public EidasNodeCountryCodeEnum getNodeCountryCode() {
        return nodeCountryCode;
    }

    public void setNodeCountryCode(EidasNodeCountryCodeEnum nodeCountryCode) {
        this.nodeCountryCode = nodeCountryCode;
    }

    public EidasNodeRoleEnum getNodeRole() {
        return nodeRole;
    }

    public void setNodeRole(EidasNodeRoleEnum nodeRole) {
        this.nodeRole = nodeRole;
    }

    /**
     * Each with method writes straight into the held instance and returns the builder for
     * chaining. build returns that same instance rather than a copy. A second build therefore
     * yields the same object, and with calls made after build change an issuer already handed out.
     */
    public static final class Builder {

        private SAMLMessageIssuer messageIssuer;

        public Builder() {
            messageIssuer = new SAMLMessageIssuer();
        }

        /**
         * Wraps the given issuer without copying, so every with call changes the caller's object
         * too. A null argument makes the first with call throw NullPointerException.
         */
        public Builder(SAMLMessageIssuer oldObj) {
            messageIssuer = oldObj;
        }

        public Builder withIdpName(String idpName) {
            messageIssuer.idpName = idpName;
            return this;
        }

        public Builder withIdpServiceName(String idpServiceName) {
            messageIssuer.idpServiceName = idpServiceName;
            return this;
        }

        public Builder withIdpServiceNameUri(String idpServiceNameUri) {
            messageIssuer.idpServiceNameUri = idpServiceNameUri;
            return this;
        }

        public Builder withIssuerName(String issuerName) {
            messageIssuer.issuerName = issuerName;
            return this;
        }

        public Builder withNodeType(EidasNodeTypeEnum nodeType) {
            messageIssuer.nodeType = nodeType;
            return this;
        }

        public Builder withNodeCountryCode(EidasNodeCountryCodeEnum nodeCountryCode) {
            messageIssuer.nodeCountryCode = nodeCountryCode;
            return this;
        }

        public Builder withNodeRole(EidasNodeRoleEnum nodeRole) {
            messageIssuer.nodeRole = nodeRole;
            return this;
        }

        public SAMLMessageIssuer build() {
            return messageIssuer;
        }

    }

    @Override
    public String toString() {
        // Null values appear in the output, so unset fields show as null rather than being
        // skipped.
        return ToStringBuilder.reflectionToString( this, ToStringStyle.JSON_STYLE );
    }

}
