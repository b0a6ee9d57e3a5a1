/*
 * Two constants, AUDIENCE and ISSUER; ordinal() follows declaration order.
 */
package com.ixnolia.idserversso.saml.data;

public enum ClientUIDTypeEnum {

    AUDIENCE, ISSUER;

}
