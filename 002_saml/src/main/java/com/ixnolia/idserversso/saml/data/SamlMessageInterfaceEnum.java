package com.ixnolia.idserversso.saml.data;

/**
 * The interfaces that parse received saml messages and verify them according to their values.
 */

public enum SamlMessageInterfaceEnum {
    /**
     * Declaration order fixes ordinal(), so add new constants at the end.
     */
    EIDAS,
    KAU
}
