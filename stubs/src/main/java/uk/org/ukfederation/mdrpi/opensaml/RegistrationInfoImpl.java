/*
 * Stand-in for the implementation of mdrpi:RegistrationInfo in the UK federation's mdrpi OpenSAML 2
 * extension (no Maven Central artifact serves it). Child elements are not kept.
 */
package uk.org.ukfederation.mdrpi.opensaml;

import java.util.List;

import org.joda.time.DateTime;
import org.opensaml.common.impl.AbstractSAMLObject;
import org.opensaml.xml.XMLObject;

public class RegistrationInfoImpl extends AbstractSAMLObject implements RegistrationInfo {

    private DateTime registrationInstant;

    protected RegistrationInfoImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }

    public DateTime getRegistrationInstant() {
        return registrationInstant;
    }

    public void setRegistrationInstant(DateTime registrationInstant) {
        this.registrationInstant = prepareForAssignment(this.registrationInstant, registrationInstant);
    }

    public List<XMLObject> getOrderedChildren() {
        return null;
    }
}
