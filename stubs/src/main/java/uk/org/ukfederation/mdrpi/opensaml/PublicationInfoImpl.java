/*
 * Stand-in for the implementation of mdrpi:PublicationInfo in the UK federation's mdrpi OpenSAML 2
 * extension (no Maven Central artifact serves it). Child elements are not kept.
 */
package uk.org.ukfederation.mdrpi.opensaml;

import java.util.List;

import org.joda.time.DateTime;
import org.opensaml.common.impl.AbstractSAMLObject;
import org.opensaml.xml.XMLObject;

public class PublicationInfoImpl extends AbstractSAMLObject implements PublicationInfo {

    private DateTime creationInstant;

    protected PublicationInfoImpl(String namespaceURI, String elementLocalName, String namespacePrefix) {
        super(namespaceURI, elementLocalName, namespacePrefix);
    }

    public DateTime getCreationInstant() {
        return creationInstant;
    }

    public void setCreationInstant(DateTime creationInstant) {
        this.creationInstant = prepareForAssignment(this.creationInstant, creationInstant);
    }

    public List<XMLObject> getOrderedChildren() {
        return null;
    }
}
