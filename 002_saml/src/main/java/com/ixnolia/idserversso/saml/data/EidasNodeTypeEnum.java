/*
 * Three constants; AuthnRequestData keeps one for the origin node and one for the destination
 * node.
 */
package com.ixnolia.idserversso.saml.data;

public enum EidasNodeTypeEnum {

    NODE_HUN, NODE_OTHER_EU, NODE_UNDEFINED

}
