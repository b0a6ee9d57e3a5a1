/*
 * Holds the values of a SAML authentication request on top of the id, issuer, issue instant and
 * target interface that it sets through inherited setters. Values enter through plain setters or
 * through the nested Builder, which forwards each value to the matching setter on one shared
 * instance. The NameIDPolicy SP name qualifier is kept as one space-separated string and converted
 * to and from an array on demand. Audiences are kept in a lazily created list whose first element
 * doubles as the single audience.
 */
package com.ixnolia.idserversso.saml.data;

import com.ixnolia.idserversso.saml.SamlUtils;
import com.ixnolia.idserversso.saml.data.extension.ExtensionData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class AuthnRequestData extends AbstractRequestSamlData {
    
    private static final long serialVersionUID = 45050149519196611L;
    /**
     * Initial capacity of the audience list.
     */
    public static final int LIST_DEFAULT_SIZE_AUDIENCE = 2;

    /**
     * Kept boxed and passed through the builder unchanged, so null survives as a distinct value.
     * By contrast, the builder collapses a null oneTimeUse or allowCreate to false.
     */
    private Boolean forceAuthn;

    private Boolean isPassive;

    /**
     * Primitive, so it is false unless set; Builder.withOneTimeUse turns a null argument into
     * false.
     */
    private boolean oneTimeUse;

    private String assertionConsumerServiceURL;
    
    private String protocolBinding;
    
    private String nameIdPolicyFormat;
    
    private String nameIdPolicySpNameQualifier;
    
    private String providerName;

    /**
     * Explicitly false by default; Builder.withAllowCreate maps a null argument to false as well.
     */
    private boolean nameIdPolicyAllowCreate = false;

    /**
     * Stays null until setAudience or getAudienceList creates it. setAudienceList may also store
     * null or the caller's own list, which is then shared rather than copied.
     */
    private List<String> audienceList;
    
    private ExtensionData extensionData;
    
    private EidasNodeTypeEnum originNode;
    
    private EidasNodeTypeEnum destinationNode;
    

    public AuthnRequestData(){
        //Default Constructor
    }

    /**
     * Stores the id through the inherited setter; all other fields keep their defaults.
     */
    public AuthnRequestData(String id){
        setId(id);
    }
    
    public AuthnRequestData(SAMLMessageInterface targetInterface){
        super(targetInterface);
    }
    
    public Boolean getForceAuthn() {
        return forceAuthn;
    }

    public void setForceAuthn(Boolean forceAuthn) {
        this.forceAuthn = forceAuthn;
    }

    /**
     * May return null, because the flag is boxed and not defaulted.
     */
    public Boolean isPassive() {
        return isPassive;
    }

    public void setIsPassive(Boolean isPassive) {
        this.isPassive = isPassive;
    }
    
    public boolean isOneTimeUse() {
        return oneTimeUse;
    }

    public void setOneTimeUse(boolean oneTimeUse) {
        this.oneTimeUse = oneTimeUse;
    }

    public String getAssertionConsumerServiceURL() {
        return assertionConsumerServiceURL;
    }

    public void setAssertionConsumerServiceURL(String assertionConsumerServiceURL) {
        this.assertionConsumerServiceURL = assertionConsumerServiceURL;
    }

    public String getProtocolBinding() {
        return protocolBinding;
    }

    public void setProtocolBinding(String protocolBinding) {
        this.protocolBinding = protocolBinding;
    }
    
    public String getNameIdPolicyFormat() {
        return nameIdPolicyFormat;
    }
    
    public void setNameIdPolicyFormat(String nameIdPolicyFormat) {
        this.nameIdPolicyFormat = nameIdPolicyFormat;
    }

    public String getNameIdPolicySpNameQualifier() {
        return nameIdPolicySpNameQualifier;
    }

    public void setNameIdPolicySpNameQualifier(
            String nameIdPolicySpNameQualifier) {
        this.nameIdPolicySpNameQualifier = nameIdPolicySpNameQualifier;
    }

    /**
     * Computes a new array from the stored string on each call, so changing the returned array
     * does not change this object.
     */
    public String[] getNameIdPolicySpNameQualifierList() {
        return SamlUtils.convertNameIdPolicySpNameQualifierToArray(nameIdPolicySpNameQualifier);
    }

    /**
     * Joins the trimmed elements with single spaces, so {" a ", "b"} is stored as "a b". A null or
     * empty array stores null. Each element must be non-null, because it is trimmed.
     */
    public void setNameIdPolicySpNameQualifierList(
            String[] nameIdPolicySpNameQualifiers) {
        if(nameIdPolicySpNameQualifiers == null
                || nameIdPolicySpNameQualifiers.length == 0) {
            this.nameIdPolicySpNameQualifier = null;
        } else {
            StringBuilder sb = new StringBuilder(100);
            for(String s : nameIdPolicySpNameQualifiers) {
                sb.append(s.trim()).append(" ");
            }
            // The final trim removes the separator appended after the last element. For "a" alone,
            // "a " becomes "a".
            this.nameIdPolicySpNameQualifier = sb.toString().trim();
        }
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }
    
    public boolean isAllowCreate() {
        return nameIdPolicyAllowCreate;
    }

    public void setAllowCreate(boolean allowCreate) {
        this.nameIdPolicyAllowCreate = allowCreate;
    }

    /**
     * Returns only the first entry, or null when the list is null or empty. Entries added later
     * are not reported here.
     */
    public String getAudience() {
        return audienceList != null && audienceList.size() > 0 ? audienceList.get(0) : null;
    }

    /**
     * Appends instead of replacing, so repeated calls accumulate entries while getAudience keeps
     * returning the first one added. A new list starts with capacity 1.
     */
    public void setAudience(String audience) {
        if (this.audienceList == null) {
            this.audienceList = new ArrayList<>(1);
        }
        this.audienceList.add(audience);
    }
    
    /**
     * Never returns null. It creates an empty list of capacity LIST_DEFAULT_SIZE_AUDIENCE when
     * needed and returns the live list, so the caller's additions land in this object.
     */
    public List<String> getAudienceList() {
        if (this.audienceList == null) {
            this.audienceList = new ArrayList<>(LIST_DEFAULT_SIZE_AUDIENCE);
        }
        return this.audienceList;
    }
    
    /**
     * Stores the reference as given. After null is stored, the next getAudienceList call replaces
     * it with a new empty list.
     */
    public void setAudienceList(List<String> audienceList) {
        this.audienceList = audienceList;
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

    public EidasNodeTypeEnum getDestinationNode() {
        return destinationNode;
    }

    public void setDestinationNode(EidasNodeTypeEnum destinationNode) {
        this.destinationNode = destinationNode;
    }

    @Override
    public String toString() {
         // Lists fields by reflection in JSON style, including the inherited request fields.
         return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
    }

    /**
     * Each with-method calls the instance's setter, so the setter rules apply, such as audiences
     * accumulating and null Booleans becoming false for one-time use and allow-create.
     */
    public static class Builder {
        private AuthnRequestData authnRequestData;

        public Builder() {
            this.authnRequestData = new AuthnRequestData();
        }

        public Builder withId(String id) {
            this.authnRequestData.setId(id);
            return this;
        }

        public Builder withForceAuthn(Boolean forceAuthn) {
            this.authnRequestData.setForceAuthn(forceAuthn);
            return this;
        }

        /**
         * BooleanUtils.isTrue maps both null and false to false, so only Boolean.TRUE sets the
         * flag.
         */
        public Builder withOneTimeUse(Boolean oneTimeUse) {
            this.authnRequestData.setOneTimeUse(BooleanUtils.isTrue(oneTimeUse));
            return this;
        }

        public Builder withIsPassive(Boolean isPassive) {
            this.authnRequestData.setIsPassive(isPassive);
            return this;
        }

        public Builder withIssuer(String issuer) {
            this.authnRequestData.setIssuer(issuer);
            return this;
        }

        public Builder withIssueInstant(Date issueInstant) {
            this.authnRequestData.setIssueInstant(issueInstant);
            return this;
        }

        public Builder withAssertionConsumerServiceURL(String assertionConsumerServiceURL) {
            this.authnRequestData.setAssertionConsumerServiceURL(assertionConsumerServiceURL);
            return this;
        }

        /**
         * Appends to the current audience list. If withAudienceList ran before this, the audience
         * is added into the caller's list. If withAudienceList runs after this, the audiences
         * added so far are discarded.
         */
        public Builder withAudience(String audience) {
            this.authnRequestData.setAudience(audience);
            return this;
        }

        public Builder withAudienceList(List<String> audienceList) {
            this.authnRequestData.setAudienceList(audienceList);
            return this;
        }

        public Builder withNameIdPolicyFormat(String nameIdPolicyFormat) {
            this.authnRequestData.setNameIdPolicyFormat(nameIdPolicyFormat);
            return this;
        }

        public Builder withProtocolBinding(String protocolBinding) {
            this.authnRequestData.setProtocolBinding(protocolBinding);
            return this;
        }

        public Builder withProviderName(String providerName) {
            this.authnRequestData.setProviderName(providerName);
            return this;
        }

        /**
         * A null argument becomes false through BooleanUtils.isTrue, matching the primitive field.
         */
        public Builder withAllowCreate(Boolean allowCreate) {
            this.authnRequestData.setAllowCreate(BooleanUtils.isTrue(allowCreate));
            return this;
        }

        public Builder withNameIdPolicySpNameQualifier(String nameIdPolicySpNameQualifier) {
            this.authnRequestData.setNameIdPolicySpNameQualifier(nameIdPolicySpNameQualifier);
            return this;
        }
        
        public Builder withOriginNode(EidasNodeTypeEnum originNode) {
            this.authnRequestData.setOriginNode(originNode);
            return this;
        }
        
        public Builder withDestinationNode(EidasNodeTypeEnum destinationNode) {
            this.authnRequestData.setDestinationNode(destinationNode);
            return this;
        }
        
        public Builder withTargetInterface(SAMLMessageInterface targetInterface) {
            this.authnRequestData.setTargetInterface(targetInterface);
            return this;
        }
        
        public Builder withExtensionData(ExtensionData extensionData) {
            this.authnRequestData.setExtensionData(extensionData);
            return this;
        }
        
        /**
         * Returns the built instance itself, with no copy and no validation of the fields.
         */
        public AuthnRequestData build() {
            return this.authnRequestData;
        }
    }
    
    
    
    
    
}
