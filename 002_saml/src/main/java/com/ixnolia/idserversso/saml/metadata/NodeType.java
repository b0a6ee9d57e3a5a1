package com.ixnolia.idserversso.saml.metadata;

/**
 * The role a peer node's metadata is read for. Callers pass the name as a string, which is
 * compared ignoring case.
 */
public enum NodeType {
    SSO_SERVICE("SSO_SERVICE"),
    SERVICE_PROVIDER("SERVICE_PROVIDER"),
    IDENTITY_PROVIDER("IDENTITY_PROVIDER");

    private String name;

    NodeType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
