/*
 * Unmarshals LegalPersonAddressType elements by passing each child element to the unmarshaller
 * registered for LegalPersonAddressStructuredType, so both address forms fill their fields
 * identically.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.impl.AbstractAddressTypeUnmarshaller;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonAddressStructuredType;

import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.UnmarshallingException;

/**
 * Unmarshaller for {@link com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonAddressType}.
 *
 */
public class LegalPersonAddressTypeUnmarshaller
        extends
            AbstractAddressTypeUnmarshaller {

    /**
     * Looked up once, when this unmarshaller is constructed. The global factory must therefore
     * already map LegalPersonAddressStructuredType.TYPE_NAME to a
     * LegalPersonAddressStructuredTypeUnmarshaller by then; any other registered class makes this
     * cast fail.
     */
    private final LegalPersonAddressStructuredTypeUnmarshaller structuredTypeUnmarshaller =
            (LegalPersonAddressStructuredTypeUnmarshaller) Configuration.getUnmarshallerFactory()
                    .getUnmarshaller(LegalPersonAddressStructuredType.TYPE_NAME);
    
    @Override
    protected void processChildElement(XMLObject parentObject, 
                                       XMLObject childObject) throws UnmarshallingException {
        
        // processChildElement is protected, but the call compiles because both classes share this
        // package. The parent is a LegalPersonAddressType, which satisfies the structured
        // unmarshaller's cast.
        structuredTypeUnmarshaller.processChildElement(parentObject, childObject);
    }
}
