/*
 * Stand-in for the interface of the same name in the UK federation's mdrpi OpenSAML 2 extension
 * (no Maven Central artifact serves it): the mdrpi:PublicationInfo metadata extension
 * (urn:oasis:names:tc:SAML:metadata:rpi), with only its creationInstant attribute.
 */
package uk.org.ukfederation.mdrpi.opensaml;

import javax.xml.namespace.QName;

import org.joda.time.DateTime;
import org.opensaml.common.SAMLObject;

public interface PublicationInfo extends SAMLObject {

    String DEFAULT_ELEMENT_LOCAL_NAME = "PublicationInfo";

    QName DEFAULT_ELEMENT_NAME = new QName(RegistrationInfo.MDRPI_NS, DEFAULT_ELEMENT_LOCAL_NAME, RegistrationInfo.MDRPI_PREFIX);

    String CREATION_INSTANT_ATTRIB_NAME = "creationInstant";

    DateTime getCreationInstant();

    void setCreationInstant(DateTime creationInstant);
}
