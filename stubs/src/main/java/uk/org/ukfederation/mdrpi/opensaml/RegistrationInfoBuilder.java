/*
 * Stand-in for the mdrpi:RegistrationInfo builder of the UK federation's mdrpi OpenSAML 2
 * extension (no Maven Central artifact serves it).
 */
package uk.org.ukfederation.mdrpi.opensaml;

import org.opensaml.common.impl.AbstractSAMLObjectBuilder;

public class RegistrationInfoBuilder extends AbstractSAMLObjectBuilder<RegistrationInfo> {

    public RegistrationInfo buildObject() {
        return buildObject(RegistrationInfo.DEFAULT_ELEMENT_NAME);
    }

    public RegistrationInfo buildObject(String namespaceURI, String localName, String namespacePrefix) {
        return new RegistrationInfoImpl(namespaceURI, localName, namespacePrefix);
    }
}
