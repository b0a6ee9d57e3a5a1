/*
 * Separates the identity provider role from the service provider role.
 */
package com.ixnolia.idserversso.saml.data;

public enum EidasNodeRoleEnum {

    IDP,
    SP;
    
}
