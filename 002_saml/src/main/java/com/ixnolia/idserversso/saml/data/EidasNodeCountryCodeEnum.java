package com.ixnolia.idserversso.saml.data;

/**
 * Two-letter country codes of the eIDAS nodes (EU and EEA states, Greece as EL). Each constant is
 * written as the code itself.
 */
public enum EidasNodeCountryCodeEnum {
    AT, BE, BG, CY, CZ, DE, DK, EE, EL, ES, FI, FR, HR, HU, IE, IS, IT, LI, LT, LU, LV, MT, NL, NO,
    PL, PT, RO, SE, SI, SK
}
