/*
 * Wraps the eIDAS SPType text; getValue and toString both return it, PUBLIC and PRIVATE hold
 * "public" and "private", and equality is by reference only.
 */
package com.ixnolia.idserversso.saml.eidas.model;

public final class SPTypeEnumeration {

    public static final SPTypeEnumeration PUBLIC = new SPTypeEnumeration("public");
    public static final SPTypeEnumeration PRIVATE = new SPTypeEnumeration("private");

    private String spType;

    /**
     * Constructor
     */
    public SPTypeEnumeration(String spType) {
        this.spType = spType;
    }

    public String getValue() {
        return spType;
    }

    @Override
    public String toString() {
        return spType;
    }
}
