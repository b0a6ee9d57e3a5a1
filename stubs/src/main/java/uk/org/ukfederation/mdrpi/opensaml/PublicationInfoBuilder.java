/*
 * Stand-in for the mdrpi:PublicationInfo builder of the UK federation's mdrpi OpenSAML 2
 * extension (no Maven Central artifact serves it).
 */
package uk.org.ukfederation.mdrpi.opensaml;

import org.opensaml.common.impl.AbstractSAMLObjectBuilder;

public class PublicationInfoBuilder extends AbstractSAMLObjectBuilder<PublicationInfo> {

    public PublicationInfo buildObject() {
        return buildObject(PublicationInfo.DEFAULT_ELEMENT_NAME);
    }

    public PublicationInfo buildObject(String namespaceURI, String localName, String namespacePrefix) {
        return new PublicationInfoImpl(namespaceURI, localName, namespacePrefix);
    }
}
