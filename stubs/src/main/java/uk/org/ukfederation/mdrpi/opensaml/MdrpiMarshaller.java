/*
 * Stand-in for the mdrpi:RegistrationInfo and mdrpi:PublicationInfo marshallers of the UK
 * federation's mdrpi OpenSAML 2 extension (no Maven Central artifact serves it): writes their
 * instant attributes.
 */
package uk.org.ukfederation.mdrpi.opensaml;

import org.joda.time.DateTime;
import org.opensaml.Configuration;
import org.opensaml.common.impl.AbstractSAMLObjectMarshaller;
import org.opensaml.xml.XMLObject;
import org.w3c.dom.Element;

public class MdrpiMarshaller extends AbstractSAMLObjectMarshaller {

    protected void marshallAttributes(XMLObject samlObject, Element domElement) {
        if (samlObject instanceof RegistrationInfo) {
            setInstant(domElement, RegistrationInfo.REGISTRATION_INSTANT_ATTRIB_NAME, ((RegistrationInfo) samlObject).getRegistrationInstant());
        } else if (samlObject instanceof PublicationInfo) {
            setInstant(domElement, PublicationInfo.CREATION_INSTANT_ATTRIB_NAME, ((PublicationInfo) samlObject).getCreationInstant());
        }
    }

    private void setInstant(Element domElement, String name, DateTime instant) {
        if (instant != null) {
            domElement.setAttributeNS(null, name, Configuration.getSAMLDateFormatter().print(instant));
        }
    }
}
