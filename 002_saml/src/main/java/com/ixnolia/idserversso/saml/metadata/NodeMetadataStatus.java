/*
 * Enumerates named status codes, each pairing an integer id with a string that matches the
 * constant's own name.
 */
package com.ixnolia.idserversso.saml.metadata;

public enum NodeMetadataStatus {
    /**
     * The first three ids are negative, UNVERIFIED is 0 and VALID is 1. The ids from 2 through
     * 1024 are distinct powers of two, so any set of them sums to a unique integer; for example,
     * INVALID_SIGNATURE 4 plus MISSING_ENTITY_ID 8 gives 12.
     */
    MISSING_CERTIFICATE_REGISTRY_ENTRY(-4, "MISSING_CERTIFICATE_REGISTRY_ENTRY"),
    CONNECTION_FAILED(-2, "CONNECTION_FAILED"),
    PARSE_ERROR(-1, "PARSE_ERROR"),
    UNVERIFIED(0, "UNVERIFIED"),
    VALID(1, "VALID"),
    VALIDITY_EXPIRED(2, "VALIDITY_EXPIRED"),
    INVALID_SIGNATURE(4, "INVALID_SIGNATURE"),
    MISSING_ENTITY_ID(8, "MISSING_ENTITY_ID"),
    MISSING_SIGNING_CERTIFICATE(16, "MISSING_SIGNING_CERTIFICATE"),
    SIGNING_CERTIFICATE_NOT_VALID(32, "SIGNING_CERTIFICATE_NOT_VALID"),
    MISSING_ENCRYPTION_CERTIFICATE(64, "MISSING_ENCRYPTION_CERTIFICATE"),
    ENCRYPTION_CERTIFICATE_NOT_VALID(128, "ENCRYPTION_CERTIFICATE_NOT_VALID"),
    MISSING_SSO_SERVICE_BINDING(256, "MISSING_SSO_SERVICE_BINDING"),
    MISSING_SSO_SERVICE_LOCATION(512, "MISSING_SSO_SERVICE_LOCATION"),
    MISSING_SSO_SERVICE_RESPONSE_LOCATION(1024, "MISSING_SSO_SERVICE_RESPONSE_LOCATION");

    private Integer id;
    private String name;

    NodeMetadataStatus(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Returns the stored string, which for every constant as declared equals what name() would
     * give.
     */
    public String getName() {
        return name;
    }

}
