package com.ixnolia.idserversso.saml.data;

import com.ixnolia.idserversso.saml.eidas.model.SPTypeEnumeration;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.opensaml.xml.security.credential.Credential;
import org.opensaml.xml.signature.Signature;

/**
 * Class representing a single Metadata Node. It holds the data that defines the node and that is exposed to the other
 * nodes.
 */
public class MetadataConfig {

    /**
     * Metadata entity ID prefix.
     */
    public static final String IDP_ID_PREFIX = "IDP-";

    /**
     * Metadata entity ID prefix
     */
    public static final String SP_ID_PREFIX = "SP-";

    /**
     * Default language for entity metadata
     */
    public static final String DEFAULT_LANG = "en";

    // Contact data of support team.
    private ContactData supportContactData;

    // Contact data of technical team.
    private ContactData technicalContactData;

    /**
     * The encryption credential.
     */
    private Credential encryptionCredential;

    /**
     * The signing credential.
     */
    private Credential signingCredential;

    /**
     * The encryption credential for IDPs of this node.
     */
    private Credential idpEncryptionCredential;

    /**
     * The signing credential for IDPs of this node.
     */
    private Credential idpSigningCredential;

    /**
     * The encryption credential for SPs of this node.
     */
    private Credential spEncryptionCredential;

    /**
     * The signing credential for SPs of this node.
     */
    private Credential spSigningCredential;

    // Organization Data - that holds information about this node for external Metadata.
    private OrganizationData organizationData;

    // The SP type.
    private SPTypeEnumeration spType;

    // The protocol binding types.
    private Set<String> protocolBinding = new HashSet<>();

    // The available digest methods for signing.
    private List<String> digestMethods;

    // Signing methods that are available for this node.
    private List<String> signingMethods;

    // Encryption methods that are available for this node.
    private List<String> encryptionMethods;

    // The assurance levels for this node.
    private List<String> assuranceLevels;

    /**
     * Stored exactly as given. This class never adds IDP_ID_PREFIX or SP_ID_PREFIX itself, so any
     * prefixing is the caller's job.
     */
    private String entityId;

    // Defines the country for this node.
    private String countryName;

    // Defines the node's url
    private String nodeUrl;

    // Defines the assurance level name. (The list of available levels is held in assuranceLevels)
    private String assuranceLevel;

    // Defines the assertion location url for SPs
    private String assertionConsumerServiceUrl = "";

    /**
     * Defines the SAML protocol version that is used by this node as an IDP.
     */
    private String idpSamlProtocol = "urn:oasis:names:tc:SAML:2.0:protocol";

    /**
     * Defines the SAML protocol version that is used by this node as an SP.
     */
    private String spSamlProtocol = "urn:oasis:names:tc:SAML:2.0:protocol";

    /**
     * Defines the signature of this node as an IDP.
     */
    private Signature idpSignature;

    /**
     * Defines the signature of the SPs that are connected to this node.
     */
    private Signature spSignature;

    /**
     * Defines the validity of the metadata.
     */
    private long validity;

    /**
     * When true, the param says that all assertions should be sent signed.
     */
    private boolean wantAssertionsSigned;

    /**
     * Gets support contact data.
     *
     * @return the support contact data.
     */
    public ContactData getSupportContactData() {
        return supportContactData;
    }

    /**
     * Sets support contact data.
     *
     * @param supportContactData the support contact data.
     */
    public void setSupportContactData(ContactData supportContactData) {
        // Kept by reference; null until set.
        this.supportContactData = supportContactData;
    }

    /**
     * Gets technical contact data.
     *
     * @return the technical contact data.
     */
    public ContactData getTechnicalContactData() {
        return technicalContactData;
    }

    /**
     * Sets technical contact data.
     *
     * @param technicalContactData the technical contact data.
     */
    public void setTechnicalContactData(ContactData technicalContactData) {
        this.technicalContactData = technicalContactData;
    }

    /**
     * Gets encryptionCredential.
     *
     * @return the encryptionCredential.
     */
    public Credential getEncryptionCredential() {
        return encryptionCredential;
    }

    /**
     * Sets encryptionCredential.
     *
     * @param encryptionCredential the encryptionCredential.
     */
    public void setEncryptionCredential(Credential encryptionCredential) {
        // Kept apart from the IDP and SP credentials. No getter here falls back from one
        // credential to another, so each one is null until its own setter runs.
        this.encryptionCredential = encryptionCredential;
    }

    /**
     * Gets signingCredential.
     *
     * @return the signingCredential.
     */
    public Credential getSigningCredential() {
        return signingCredential;
    }

    /**
     * Sets signingCredential.
     *
     * @param signingCredential the signingCredential.
     */
    public void setSigningCredential(Credential signingCredential) {
        this.signingCredential = signingCredential;
    }

    /**
     * Gets the encryption credential for IDPs of this node.
     *
     * @return the idpEncryptionCredential.
     */
    public Credential getIdpEncryptionCredential() {
        return idpEncryptionCredential;
    }

    /**
     * Sets the encryption credential for IDPs of this node.
     *
     * @param idpEncryptionCredential the idpEncryptionCredential.
     */
    public void setIdpEncryptionCredential(Credential idpEncryptionCredential) {
        this.idpEncryptionCredential = idpEncryptionCredential;
    }

    /**
     * Gets the signing credential for IDPs of this node.
     *
     * @return the idpSigningCredential.
     */
    public Credential getIdpSigningCredential() {
        return idpSigningCredential;
    }

    /**
     * Sets the signing credential for IDPs of this node.
     *
     * @param idpSigningCredential the idpSigningCredential.
     */
    public void setIdpSigningCredential(Credential idpSigningCredential) {
        this.idpSigningCredential = idpSigningCredential;
    }

    /**
     * Gets the encryption credential for SPs of this node.
     *
     * @return the spEncryptionCredential.
     */
    public Credential getSpEncryptionCredential() {
        return spEncryptionCredential;
    }

    /**
     * Sets the encryption credential for SPs of this node.
     *
     * @param spEncryptionCredential the spEncryptionCredential.
     */
    public void setSpEncryptionCredential(Credential spEncryptionCredential) {
        this.spEncryptionCredential = spEncryptionCredential;
    }

    /**
     * Gets the signing credential for SPs of this node.
     *
     * @return the spSigningCredential.
     */
    public Credential getSpSigningCredential() {
        return spSigningCredential;
    }

    /**
     * Sets the signing credential for SPs of this node.
     *
     * @param spSigningCredential the spSigningCredential.
     */
    public void setSpSigningCredential(Credential spSigningCredential) {
        this.spSigningCredential = spSigningCredential;
    }

    /**
     * Gets organizationData.
     *
     * @return the organizationData.
     */
    public OrganizationData getOrganizationData() {
        return organizationData;
    }

    /**
     * Sets organizationData.
     *
     * @param organizationData the organizationData.
     */
    public void setOrganizationData(OrganizationData organizationData) {
        // Kept by reference. Changes made through the returned OrganizationData show up in this
        // config.
        this.organizationData = organizationData;
    }

    /**
     * Gets protocolBinding.
     *
     * @return the protocolBinding.
     */
    public Set<String> getProtocolBinding() {
        // Returns the live set, not a copy. With no setter, callers add bindings through this
        // reference. It starts as an empty HashSet, so it is never null unless reflection replaces
        // it.
        return protocolBinding;
    }

    /**
     * Gets entityId.
     *
     * @return the entityId.
     */
    public String getEntityId() {
        return entityId;
    }

    /**
     * Sets entityId.
     *
     * @param entityId the entityId.
     */
    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    /**
     * Gets countryName.
     *
     * @return the countryName.
     */
    public String getCountryName() {
        return countryName;
    }

    /**
     * Sets countryName.
     *
     * @param countryName the countryName.
     */
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * Gets nodeUrl.
     *
     * @return the nodeUrl.
     */
    public String getNodeUrl() {
        return nodeUrl;
    }

    /**
     * Sets nodeUrl.
     *
     * @param nodeUrl the nodeUrl.
     */
    public void setNodeUrl(String nodeUrl) {
        this.nodeUrl = nodeUrl;
    }

    /**
     * Gets assuranceLevel.
     *
     * @return the assuranceLevel.
     */
    public String getAssuranceLevel() {
        return assuranceLevel;
    }

    /**
     * Sets assuranceLevel.
     *
     * @param assuranceLevel the assuranceLevel.
     */
    public void setAssuranceLevel(String assuranceLevel) {
        // Not checked against assuranceLevels, so any string is accepted, null included.
        this.assuranceLevel = assuranceLevel;
    }

    /**
     * Gets spType.
     *
     * @return the spType.
     */
    public SPTypeEnumeration getSpType() {
        return spType;
    }

    /**
     * Sets spType.
     *
     * @param spType the spType.
     */
    public void setSpType(SPTypeEnumeration spType) {
        // Null until set; nothing here derives it from the node's role.
        this.spType = spType;
    }

    /**
     * Gets digestMethods.
     *
     * @return the digestMethods.
     */
    public List<String> getDigestMethods() {
        return digestMethods;
    }

    /**
     * Sets digestMethods.
     *
     * @param digestMethods the digestMethods.
     */
    public void setDigestMethods(List<String> digestMethods) {
        // The list is kept by reference, so later changes the caller makes to it show up here.
        // Null until set.
        this.digestMethods = digestMethods;
    }

    /**
     * Gets signingMethods.
     *
     * @return the signingMethods.
     */
    public List<String> getSigningMethods() {
        return signingMethods;
    }

    /**
     * Sets signingMethods.
     *
     * @param signingMethods the signingMethods.
     */
    public void setSigningMethods(List<String> signingMethods) {
        // Kept by reference like the other method lists. Null until set; nothing here checks its
        // content.
        this.signingMethods = signingMethods;
    }

    /**
     * Gets encryptionMethods.
     *
     * @return the encryptionMethods.
     */
    public List<String> getEncryptionMethods() {
        return encryptionMethods;
    }

    /**
     * Sets encryptionMethods.
     *
     * @param encryptionMethods the encryptionMethods.
     */
    public void setEncryptionMethods(List<String> encryptionMethods) {
        this.encryptionMethods = encryptionMethods;
    }

    /**
     * Gets assuranceLevels.
     *
     * @return the assuranceLevels.
     */
    public List<String> getAssuranceLevels() {
        return assuranceLevels;
    }

    /**
     * Sets assuranceLevels.
     *
     * @param assuranceLevels the assuranceLevels.
     */
    public void setAssuranceLevels(List<String> assuranceLevels) {
        // Null until set. The list is kept by reference.
        this.assuranceLevels = assuranceLevels;
    }

    /**
     * Gets {@link #assertionConsumerServiceUrl}.
     *
     * @return the assertionConsumerServiceUrl.
     */
    public String getAssertionConsumerServiceUrl() {
        // Starts as an empty string rather than null, so callers that never set it get "" and no
        // NullPointerException.
        return assertionConsumerServiceUrl;
    }

    /**
     * Set {@link #assertionConsumerServiceUrl}.
     *
     * @param assertionConsumerServiceUrl the value.
     */
    public void setAssertionConsumerServiceUrl(String assertionConsumerServiceUrl) {
        this.assertionConsumerServiceUrl = assertionConsumerServiceUrl;
    }

    /**
     * Gets {@link #idpSamlProtocol}.
     *
     * @return the idpSamlProtocol.
     */
    public String getIdpSamlProtocol() {
        // Defaults to the SAML 2.0 protocol namespace URN. This value is independent of
        // spSamlProtocol.
        return idpSamlProtocol;
    }

    /**
     * Sets {@link #idpSamlProtocol}.
     *
     * @param idpSamlProtocol the idpSamlProtocol.
     */
    public void setIdpSamlProtocol(String idpSamlProtocol) {
        this.idpSamlProtocol = idpSamlProtocol;
    }

    /**
     * Holds the same default URN as idpSamlProtocol, but the two are set separately, so changing
     * one never changes the other.
     */
    public String getSpSamlProtocol() {
        return spSamlProtocol;
    }

    public void setSpSamlProtocol(String spSamlProtocol) {
        this.spSamlProtocol = spSamlProtocol;
    }

    /**
     * Gets {@link #idpSignature}.
     *
     * @return the idpSignature.
     */
    public Signature getIdpSignature() {
        return idpSignature;
    }

    /**
     * Sets {@link #idpSignature}.
     *
     * @param idpSignature the idpSignature.
     */
    public void setIdpSignature(Signature idpSignature) {
        this.idpSignature = idpSignature;
    }

    /**
     * Null until set. This class does not tie it to spSigningCredential.
     */
    public Signature getSpSignature() {
        return spSignature;
    }

    public void setSpSignature(Signature spSignature) {
        this.spSignature = spSignature;
    }

    /**
     * Zero until set. This class sets no unit for the value and does not check it.
     */
    public long getValidity() {
        return validity;
    }

    public void setValidity(long validity) {
        this.validity = validity;
    }

    /**
     * False by default, so assertions are only required signed once this is set to true.
     */
    public boolean isWantAssertionsSigned() {
        return wantAssertionsSigned;
    }

    public void setWantAssertionsSigned(boolean wantAssertionsSigned) {
        this.wantAssertionsSigned = wantAssertionsSigned;
    }

    @Override
    public String toString() {
        // Lists every instance field by reflection, credentials and signatures included, so a new
        // field appears in the output without editing this method.
        return ToStringBuilder.reflectionToString( this, ToStringStyle.JSON_STYLE );
    }
}
