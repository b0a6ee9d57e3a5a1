package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal;

import com.ixnolia.idserversso.saml.eidas.marker.Legal;

import javax.xml.namespace.QName;

import org.opensaml.common.SAMLObject;
import org.opensaml.xml.schema.XSString;

/**
 * SIC identifier of a legal person.
 */
public interface SICType extends XSString, SAMLObject, Legal {

    /** Type name. */
    String TYPE_LOCAL_NAME = "SICType";

    /** Type name. */
    QName TYPE_NAME = new QName("http://eidas.europa.eu/attributes/legalperson", TYPE_LOCAL_NAME, "eidaslp");
}
