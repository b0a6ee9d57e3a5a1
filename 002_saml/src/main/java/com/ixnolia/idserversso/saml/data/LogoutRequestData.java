/*
 * Plain holder for the target of a logout request: the user's NameID with its format and
 * SP-provided id, and the index of the session to end. The setters store values as given, without
 * checks, so each field starts null.
 */
package com.ixnolia.idserversso.saml.data;

/**
 * Carries the fields of a logout request: the NameID of the user and the session index.
 */
public class LogoutRequestData extends AbstractRequestSamlData {

    private static final long serialVersionUID = -6127905323178459521L;
    private String nameId;
    private String nameIdFormat;
    private String spProvidedId;
    /**
     * A single value, so one request carries at most one session index.
     */
    private String sessionIndex;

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

    public String getSpProvidedId() {
        return spProvidedId;
    }

    public void setSpProvidedId(String spProvidedId) {
        this.spProvidedId = spProvidedId;
    }

    public String getSessionIndex() {
        return sessionIndex;
    }

    public void setSessionIndex(String sessionIndex) {
        this.sessionIndex = sessionIndex;
    }
}
