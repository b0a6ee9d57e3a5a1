/*
 * Stand-in for the mdrpi:RegistrationInfo and mdrpi:PublicationInfo unmarshallers of the UK
 * federation's mdrpi OpenSAML 2 extension (no Maven Central artifact serves it): reads their
 * instant attributes; child elements (policies, publishers) are skipped.
 */
package uk.org.ukfederation.mdrpi.opensaml;

import org.joda.time.DateTime;
import org.joda.time.chrono.ISOChronology;
import org.opensaml.common.impl.AbstractSAMLObjectUnmarshaller;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.UnmarshallingException;
import org.w3c.dom.Attr;

public class MdrpiUnmarshaller extends AbstractSAMLObjectUnmarshaller {

    protected void processAttribute(XMLObject samlObject, Attr attribute) throws UnmarshallingException {
        String name = attribute.getLocalName();
        if (samlObject instanceof RegistrationInfo && RegistrationInfo.REGISTRATION_INSTANT_ATTRIB_NAME.equals(name)) {
            ((RegistrationInfo) samlObject).setRegistrationInstant(parseInstant(attribute));
        } else if (samlObject instanceof PublicationInfo && PublicationInfo.CREATION_INSTANT_ATTRIB_NAME.equals(name)) {
            ((PublicationInfo) samlObject).setCreationInstant(parseInstant(attribute));
        }
    }

    protected void processChildElement(XMLObject parentObject, XMLObject childObject) {
    }

    private DateTime parseInstant(Attr attribute) {
        return new DateTime(attribute.getValue()).withChronology(ISOChronology.getInstanceUTC());
    }
}
