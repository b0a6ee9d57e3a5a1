/*
 * Holds a gender as a plain string, with shared constants for Male, Female and Unspecified.
 */
package com.ixnolia.idserversso.saml.eidas.model;

public final class GenderTypeEnumeration {

    public static final GenderTypeEnumeration MALE = new GenderTypeEnumeration("Male");
    public static final GenderTypeEnumeration FEMALE = new GenderTypeEnumeration("Female");
    public static final GenderTypeEnumeration UNSPECIFIED = new GenderTypeEnumeration("Unspecified");

    private String gender;

    /**
     * Constructor
     */
    public GenderTypeEnumeration(String gender) {
        // Because equals is not overridden, two instances with the same text are not equal, so
        // compare getValue results.
        this.gender = gender;
    }

    public String getValue() {
        return gender;
    }

    @Override
    public String toString() {
        // Returns the bare value, so MALE prints as Male.
        return gender;
    }
}
