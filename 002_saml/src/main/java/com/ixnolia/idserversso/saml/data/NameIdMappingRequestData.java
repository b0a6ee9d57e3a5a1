/*
 * Carries the data of a name identifier mapping request. This covers an identifier with its format
 * and qualifiers, a separate policy part with its own format, qualifier and allow-create flag, and
 * optional extension data. It extends the shared request base and offers plain accessors plus a
 * reflection-based toString.
 */
package com.ixnolia.idserversso.saml.data;

import com.ixnolia.idserversso.saml.data.extension.ExtensionData;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class NameIdMappingRequestData extends AbstractRequestSamlData {

    /**
     * Fixes the version of the serialized form; changing it makes earlier serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 4257360369757256L;
    private String nameId;
    private String nameIdFormat;
    private String nameIdSpNameQualifier;
    private String nameIdSpProvidedId;
    /**
     * Primitive, so it reads false until set and has no unset state.
     */
    private boolean nameIdPolicyAllowCreate;
    private String nameIdPolicyFormat;
    private String nameIdPolicySpNameQualifier;
    private ExtensionData extensionData;

    public NameIdMappingRequestData() {
    }

    /**
     * Hands the message interface (OASIS, eIDAS or mixed) to the base class; the no-argument
     * constructor passes none.
     */
    public NameIdMappingRequestData(SAMLMessageInterface targetInterface){
        super(targetInterface);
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

    public String getNameIdSpNameQualifier() {
        return nameIdSpNameQualifier;
    }

    public void setNameIdSpNameQualifier(String nameIdSpNameQualifier) {
        this.nameIdSpNameQualifier = nameIdSpNameQualifier;
    }

    public String getNameIdSpProvidedId() {
        return nameIdSpProvidedId;
    }

    public void setNameIdSpProvidedId(String nameIdSpProvidedId) {
        this.nameIdSpProvidedId = nameIdSpProvidedId;
    }

    public boolean getNameIdPolicyAllowCreate() {
        return nameIdPolicyAllowCreate;
    }

    public void setNameIdPolicyAllowCreate(boolean nameIDPolicyAllowCreate) {
        this.nameIdPolicyAllowCreate = nameIDPolicyAllowCreate;
    }

    public String getNameIDPolicyFormat() {
        return nameIdPolicyFormat;
    }

    public void setNameIdPolicyFormat(String nameIDPolicyFormat) {
        this.nameIdPolicyFormat = nameIDPolicyFormat;
    }

    public String getNameIdPolicySpNameQualifier() {
        return nameIdPolicySpNameQualifier;
    }

    public void setNameIdPolicySpNameQualifier(String nameIDPolicySpNameQualifier) {
        this.nameIdPolicySpNameQualifier = nameIDPolicySpNameQualifier;
    }

    public ExtensionData getExtensionData() {
        return extensionData;
    }

    public void setExtensionData(ExtensionData extensionData) {
        this.extensionData = extensionData;
    }

    @Override
    public String toString() {
        // Lists fields by reflection in JSON style, including those declared in the base classes;
        // static fields such as serialVersionUID are left out.
        return ToStringBuilder.reflectionToString( this, ToStringStyle.JSON_STYLE );
    }
}
