/*
 * Plain holder for an attribute query: the subject's NameID with its format, SP name qualifier and
 * SP-provided id, plus the queried attributes as extension data. Whatever builds or parses the
 * query fills and reads it. The setters store values as given, without checks or copies, so every
 * field starts null and may stay null.
 */
package com.ixnolia.idserversso.saml.data;

import com.ixnolia.idserversso.saml.data.extension.ExtensionData;

/**
 * Carries the fields of an attribute query: the subject's NameID and the queried attributes as
 * extension data.
 */
public class AttributeQueryRequestData extends AbstractRequestSamlData {

    private static final long serialVersionUID = 2712463853076117318L;
    /**
     * The NameID value itself; the three fields below qualify it as the Format, SPNameQualifier
     * and SPProvidedID of a SAML NameID element do.
     */
    private String nameId;
    private String nameIdFormat;
    private String nameIdSpNameQualifier;
    private String nameIdSpProvidedId;
    private ExtensionData extensionData;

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

    public ExtensionData getExtensionData() {
        return extensionData;
    }

    public void setExtensionData(ExtensionData extensionData) {
        this.extensionData = extensionData;
    }
}
