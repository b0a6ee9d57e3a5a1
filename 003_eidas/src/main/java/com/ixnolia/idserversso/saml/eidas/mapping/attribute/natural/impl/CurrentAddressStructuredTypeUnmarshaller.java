/*
 * Fills a CurrentAddressStructuredType from its address-part children. The OpenSAML base
 * unmarshaller reads each child element into its own object first, then hands it to
 * processChildElement together with the parent. That value is copied into the parent's matching
 * field. Attributes and text content are left to the base class, since only child processing is
 * overridden here. The parent must be the structured address type or a subtype of it.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.AdminunitFirstline;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.AdminunitSecondline;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.CvaddressArea;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.LocatorDesignator;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.LocatorName;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PoBox;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PostCode;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PostName;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.Thoroughfare;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentAddressStructuredType;

import org.opensaml.common.impl.AbstractSAMLObjectUnmarshaller;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.UnmarshallingException;

/**
 * Unmarshaller of a {@link
 * CurrentAddressStructuredType} XML element.
 *
 */
public class CurrentAddressStructuredTypeUnmarshaller
        extends
            AbstractSAMLObjectUnmarshaller {

    /**
     * Runs once for each child element, after that child is already unmarshalled, so its getValue
     * result is ready to copy.
     */
    @Override
    protected void processChildElement(XMLObject parentObject, XMLObject childObject) throws UnmarshallingException {
        // The cast throws ClassCastException for any other parent; CurrentAddressType parents
        // pass because that type extends the structured one.
        CurrentAddressStructuredType currentAddress = (CurrentAddressStructuredType) parentObject;

        // The child is matched by its part interface, and its value is passed to the parent's
        // setter of the same name. For example, a PostCode child holding 1000 becomes setPostCode
        // with that value. A repeated part calls the setter again.
        if (childObject instanceof AdminunitFirstline) {
            currentAddress.setAdminunitFirstline(((AdminunitFirstline) childObject).getValue());
        } else if (childObject instanceof AdminunitSecondline) {
            currentAddress.setAdminunitSecondline(((AdminunitSecondline) childObject).getValue());
        } else if (childObject instanceof CvaddressArea) {
            currentAddress.setCvaddressArea(((CvaddressArea) childObject).getValue());
        } else if (childObject instanceof LocatorDesignator) {
            currentAddress.setLocatorDesignator(((LocatorDesignator) childObject).getValue());
        } else if (childObject instanceof LocatorName) {
            currentAddress.setLocatorName(((LocatorName) childObject).getValue());
        } else if (childObject instanceof PoBox) {
            currentAddress.setPoBox(((PoBox) childObject).getValue());
        } else if (childObject instanceof PostCode) {
            currentAddress.setPostCode(((PostCode) childObject).getValue());
        } else if (childObject instanceof PostName) {
            currentAddress.setPostName(((PostName) childObject).getValue());
        } else if (childObject instanceof Thoroughfare) {
            currentAddress.setThoroughfare(((Thoroughfare) childObject).getValue());
        } else {
            // Children of none of the nine part types go to the base class. A new part type needs
            // its own branch above, or it lands here.
            super.processChildElement(parentObject, childObject);
        }
    }
}
