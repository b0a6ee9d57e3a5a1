package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal;

import com.ixnolia.idserversso.saml.eidas.marker.Legal;

import javax.xml.namespace.QName;

import org.opensaml.common.SAMLObject;
import org.opensaml.xml.schema.XSString;

/**
 * EU identifier of a legal person as defined in EU Doc D-2012-17.
 */
public interface D_2012_17_EUIdentifierType extends XSString, SAMLObject, Legal {

    /** Type name. */
    String TYPE_LOCAL_NAME = "D-2012-17-EUIdentifierType";

    /** Type name. */
    QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/legalperson", TYPE_LOCAL_NAME, "eidaslp");
}
