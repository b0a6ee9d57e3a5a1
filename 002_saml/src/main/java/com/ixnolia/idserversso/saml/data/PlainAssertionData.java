/*
 * Concrete AssertionData subtype that adds no fields or behaviour.
 */
package com.ixnolia.idserversso.saml.data;

public class PlainAssertionData extends AssertionData {
    private static final long serialVersionUID = -6766926648817665863L;


}
