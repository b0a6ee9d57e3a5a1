/*
 * Holds the description of one SAML node as plain mutable state. That state is an entity id and SP
 * type, a binding, URL and response URL for each of single sign-on, single logout and name-id
 * mapping, signing and encryption certificates, and a validity time. It also carries three boolean
 * flags and an integer status id. Callers either fill it through the no-argument constructor and
 * the setters, or pass every value at once to the full constructor. Nothing is checked or derived
 * on the way in, so any value, null included, is stored exactly as given, and toString renders all
 * fields as JSON through reflection.
 */
package com.ixnolia.idserversso.saml.metadata;

import com.ixnolia.idserversso.saml.eidas.model.SPTypeEnumeration;

import java.security.cert.X509Certificate;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.joda.time.DateTime;

public class NodeMetadata {
    /**
     * Both certificates are stored and returned as the very references the caller supplied, with
     * no copy or check in between.
     */
    private X509Certificate signingCertificate;
    private X509Certificate encryptionCertificate;
    /**
     * Joda DateTime instant; it stays null until the full constructor or setValidity supplies one.
     */
    private DateTime validity;

    /**
     * Set only by the full constructor or setSpType.
     */
    private SPTypeEnumeration spType;
    private String entityId;

    /**
     * Each of the three services below is described by the same triple of strings: a binding, a
     * request URL and a response URL, none of them validated.
     */
    private String singleSignOnBinding;
    private String singleSignOnUrl;
    private String singleSignOnResponseUrl;

    private String singleLogoutBinding;
    private String singleLogoutUrl;
    private String singleLogoutResponseUrl;

    private String nameIdMappingBinding;
    private String nameIdMappingUrl;
    private String nameIdMappingResponseUrl;

    /**
     * These primitives default to false, while statusId, being an Integer, defaults to null, so an
     * unset status can be told apart from a status of zero.
     */
    private boolean parsable;
    private boolean allSignatureValid;
    private boolean valid;
    private Integer statusId;

    /**
     * Leaves every object field null and every flag false; the instance is then filled through the
     * setters.
     */
    public NodeMetadata() {
    }

    /**
     * Parameter order differs from field order: the nine service strings come before the two
     * certificates and the validity, so call sites must keep that exact sequence. The first
     * parameter is spelled entityID but fills the entityId field.
     */
    public NodeMetadata(String entityID,
                        SPTypeEnumeration spType,
                        String singleSignOnBinding,
                        String singleSignOnUrl,
                        String singleSignOnResponseUrl,
                        String singleLogoutBinding,
                        String singleLogoutUrl,
                        String singleLogoutResponseUrl,
                        String nameIdMappingBinding,
                        String nameIdMappingUrl,
                        String nameIdMappingResponseUrl,
                        X509Certificate signingCertificate,
                        X509Certificate encryptionCertificate,
                        DateTime validity,
                        boolean parsable,
                        boolean allSignatureValid,
                        boolean valid,
                        Integer statusId) {
        // Every argument is assigned directly with no null checks, so parts that are unknown can
        // simply be passed as null.
        this.entityId = entityID;
        this.spType = spType;
        this.singleSignOnBinding = singleSignOnBinding;
        this.singleSignOnUrl = singleSignOnUrl;
        this.singleSignOnResponseUrl = singleSignOnResponseUrl;
        this.singleLogoutBinding = singleLogoutBinding;
        this.singleLogoutUrl = singleLogoutUrl;
        this.singleLogoutResponseUrl = singleLogoutResponseUrl;
        this.nameIdMappingBinding = nameIdMappingBinding;
        this.nameIdMappingUrl = nameIdMappingUrl;
        this.nameIdMappingResponseUrl = nameIdMappingResponseUrl;
        this.signingCertificate = signingCertificate;
        this.encryptionCertificate = encryptionCertificate;
        this.validity = validity;
        this.parsable = parsable;
        this.allSignatureValid = allSignatureValid;
        this.valid = valid;
        this.statusId = statusId;
    }

    /**
     * @return the signing Certificate
     */
    public X509Certificate getSigningCertificate() {
        return signingCertificate;
    }

    /**
     * @param signingCertificate the signing Certificate to set
     */
    public void setSigningCertificate(X509Certificate signingCertificate) {
        this.signingCertificate = signingCertificate;
    }

    /**
     * @return the encryption Certificate
     */
    public X509Certificate getEncryptionCertificate() {
        return encryptionCertificate;
    }

    /**
     * @param encryptionCertificate the encryption Certificate to set
     */
    public void setEncryptionCertificate(X509Certificate encryptionCertificate) {
        this.encryptionCertificate = encryptionCertificate;
    }

    /**
     * @return the validity
     */
    public DateTime getValidity() {
        return validity;
    }

    /**
     * @param validity the validity to set
     */
    public void setValidity(DateTime validity) {
        this.validity = validity;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public SPTypeEnumeration getSpType() {
        return spType;
    }

    public void setSpType(SPTypeEnumeration spType) {
        this.spType = spType;
    }

    public String getSingleSignOnBinding() {
        return singleSignOnBinding;
    }

    public void setSingleSignOnBinding(String singleSignOnBinding) {
        this.singleSignOnBinding = singleSignOnBinding;
    }

    public String getSingleSignOnUrl() {
        return singleSignOnUrl;
    }

    public void setSingleSignOnUrl(String singleSignOnUrl) {
        this.singleSignOnUrl = singleSignOnUrl;
    }

    public String getSingleSignOnResponseUrl() {
        return singleSignOnResponseUrl;
    }

    public void setSingleSignOnResponseUrl(String singleSignOnResponseUrl) {
        this.singleSignOnResponseUrl = singleSignOnResponseUrl;
    }

    public String getSingleLogoutBinding() {
        return singleLogoutBinding;
    }

    public void setSingleLogoutBinding(String singleLogoutBinding) {
        this.singleLogoutBinding = singleLogoutBinding;
    }

    public String getSingleLogoutUrl() {
        return singleLogoutUrl;
    }

    public void setSingleLogoutUrl(String singleLogoutUrl) {
        this.singleLogoutUrl = singleLogoutUrl;
    }

    public String getSingleLogoutResponseUrl() {
        return singleLogoutResponseUrl;
    }

    public void setSingleLogoutResponseUrl(String singleLogoutResponseUrl) {
        this.singleLogoutResponseUrl = singleLogoutResponseUrl;
    }

    public String getNameIdMappingBinding() {
        return nameIdMappingBinding;
    }

    public void setNameIdMappingBinding(String nameIdMappingBinding) {
        this.nameIdMappingBinding = nameIdMappingBinding;
    }

    public String getNameIdMappingUrl() {
        return nameIdMappingUrl;
    }

    public void setNameIdMappingUrl(String nameIdMappingUrl) {
        this.nameIdMappingUrl = nameIdMappingUrl;
    }

    public String getNameIdMappingResponseUrl() {
        return nameIdMappingResponseUrl;
    }

    public void setNameIdMappingResponseUrl(String nameIdMappingResponseUrl) {
        this.nameIdMappingResponseUrl = nameIdMappingResponseUrl;
    }

    public boolean isParsable() {
        return parsable;
    }

    /**
     * The boolean setters take is-prefixed parameter names, which is why the field can be assigned
     * without a this qualifier.
     */
    public void setParsable(boolean isParsable) {
        parsable = isParsable;
    }

    public boolean isAllSignatureValid() {
        return allSignatureValid;
    }

    public void setAllSignatureValid(boolean isAllSignatureValid) {
        allSignatureValid = isAllSignatureValid;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean isValid) {
        valid = isValid;
    }

    public Integer getStatusId() {
        return statusId;
    }

    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    @Override
    public String toString() {
        // reflectionToString reads every declared field, so any field added later appears
        // automatically. Each certificate is rendered through its own toString, and the result
        // looks like {"signingCertificate":...,"valid":false,"statusId":null}.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
    }
}
