package com.ixnolia.idserversso.saml.eidas.marker;

/**
 * Marker interface for Representative person.
 */
public interface Representative {
}
