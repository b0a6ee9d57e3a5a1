package com.ixnolia.idserversso.saml.eidas.marker;

/**
 * Marker interface for Legal person.
 */
public interface Legal {
}
