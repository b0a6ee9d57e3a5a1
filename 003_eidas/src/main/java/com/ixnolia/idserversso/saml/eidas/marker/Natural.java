package com.ixnolia.idserversso.saml.eidas.marker;

/**
 * Marker interface for Natural person.
 */
public interface Natural {
}
