/*
 * Plain holder for a name ID mapping response, on top of the fields its base class carries. It
 * records where the response was sent, when it was issued and which request it answers, and holds
 * the mapped NameID with its format, qualifiers and extension data. The setters store values as
 * given, without checks, so each field starts null.
 */
package com.ixnolia.idserversso.saml.data;

import com.ixnolia.idserversso.saml.data.extension.ExtensionData;

import java.util.Date;

/**
 * Carries the fields of a name ID mapping response: the mapped NameID besides the status.
 */
public class NameIdMappingResponseData extends AbstractResponseSamlData {

    private static final long serialVersionUID = -1877395432591634028L;
    private String destination;
    /**
     * Stored and returned as the same mutable Date object, so changing the Date a getter returns
     * also changes this field.
     */
    private Date issueInstant;
    /**
     * The id of the request that this response answers.
     */
    private String inResponseTo;
    private String nameId;
    private String nameIdFormat;
    /**
     * Qualifies the NameID with the SP's name; the next field holds the name qualifier that sits
     * beside it.
     */
    private String nameIdSpNameQualifier;
    private String nameIdNameQualifier;
    private ExtensionData extensionData;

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

    public String getNameIdNameQualifier() {
        return nameIdNameQualifier;
    }

    public void setNameIdNameQualifier(String nameIdNameQualifier) {
        this.nameIdNameQualifier = nameIdNameQualifier;
    }

    public ExtensionData getExtensionData() {
        return extensionData;
    }

    public void setExtensionData(ExtensionData extensionData) {
        this.extensionData = extensionData;
    }
}
