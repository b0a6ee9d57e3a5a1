package com.ixnolia.idserversso.saml.data;

/**
 * The interface a saml message belongs to: OASIS, EIDAS, or a mix of both protocols.
 */
public enum SAMLMessageInterface {

    /**
     * Declaration order fixes ordinal() and compareTo, so add new constants at the end.
     */
    SAML_OASIS,
    SAML_EIDAS,
    MIXED

}
