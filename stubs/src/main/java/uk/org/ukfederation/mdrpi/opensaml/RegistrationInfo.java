/*
 * Stand-in for the interface of the same name in the UK federation's mdrpi OpenSAML 2 extension
 * (no Maven Central artifact serves it): the mdrpi:RegistrationInfo metadata extension
 * (urn:oasis:names:tc:SAML:metadata:rpi), with only its registrationInstant attribute.
 */
package uk.org.ukfederation.mdrpi.opensaml;

import javax.xml.namespace.QName;

import org.joda.time.DateTime;
import org.opensaml.common.SAMLObject;

public interface RegistrationInfo extends SAMLObject {

    String MDRPI_NS = "urn:oasis:names:tc:SAML:metadata:rpi";

    String MDRPI_PREFIX = "mdrpi";

    String DEFAULT_ELEMENT_LOCAL_NAME = "RegistrationInfo";

    QName DEFAULT_ELEMENT_NAME = new QName(MDRPI_NS, DEFAULT_ELEMENT_LOCAL_NAME, MDRPI_PREFIX);

    String REGISTRATION_INSTANT_ATTRIB_NAME = "registrationInstant";

    DateTime getRegistrationInstant();

    void setRegistrationInstant(DateTime registrationInstant);
}
