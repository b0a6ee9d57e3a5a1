/*
 * Pairs a string with a boxed flag telling whether it is in Latin script. Both are fixed at
 * construction, and the flag may be null.
 */
package com.ixnolia.idserversso.saml.data;

import java.io.Serializable;

public class TransliteratedString implements Serializable {

    private static final long serialVersionUID = 7480695296164210184L;

    private String stringValue;
    private Boolean latinScript;

    public TransliteratedString(String stringValue, Boolean latinScript) {
        this.stringValue = stringValue;
        this.latinScript = latinScript;
    }

    public String getStringValue() {
        return stringValue;
    }

    public Boolean getLatinScript() {
        return latinScript;
    }

    @Override
    public String toString() {
        return "TransliteratedString {stringValue = " + stringValue + ", latinScript = " + latinScript + "}";
    }

}
