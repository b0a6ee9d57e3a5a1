/*
 * Fills a LegalPersonAddressStructuredType from its unmarshalled child elements by copying each
 * recognised address part's string value into the matching field of the parent.
 * LegalPersonAddressTypeUnmarshaller reuses this class for its own children, so both address forms
 * read child elements the same way.
 */
package com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.impl;

import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.AdminunitFirstline;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.AdminunitSecondline;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.CvaddressArea;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.LocatorDesignator;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.LocatorName;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PoBox;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PostCode;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.PostName;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.address.Thoroughfare;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonAddressStructuredType;

import org.opensaml.common.impl.AbstractSAMLObjectUnmarshaller;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.UnmarshallingException;

/**
 * Unmarshaller of a {@link
 * LegalPersonAddressStructuredType} XML element.
 *
 */
public class LegalPersonAddressStructuredTypeUnmarshaller
        extends
            AbstractSAMLObjectUnmarshaller {

    /**
     * Called once per child element, after the child is unmarshalled; the child's value is copied
     * into the parent, not kept as a child object.
     */
    @Override
    protected void processChildElement(XMLObject parentObject, XMLObject childObject) throws UnmarshallingException {
        // The parent must be a LegalPersonAddressStructuredType or a subtype such as
        // LegalPersonAddressType; any other parent makes this cast throw ClassCastException.
        LegalPersonAddressStructuredType legalAddress = (LegalPersonAddressStructuredType) parentObject;

        // Each branch maps one child type to one setter, so a repeated child of the same type
        // overwrites the value set by the earlier one.
        if (childObject instanceof AdminunitFirstline) {
            legalAddress.setAdminunitFirstline(((AdminunitFirstline) childObject).getValue());
        } else if (childObject instanceof AdminunitSecondline) {
            legalAddress.setAdminunitSecondline(((AdminunitSecondline) childObject).getValue());
        } else if (childObject instanceof CvaddressArea) {
            legalAddress.setCvaddressArea(((CvaddressArea) childObject).getValue());
        } else if (childObject instanceof LocatorDesignator) {
            legalAddress.setLocatorDesignator(((LocatorDesignator) childObject).getValue());
        } else if (childObject instanceof LocatorName) {
            legalAddress.setLocatorName(((LocatorName) childObject).getValue());
        } else if (childObject instanceof PoBox) {
            legalAddress.setPoBox(((PoBox) childObject).getValue());
        } else if (childObject instanceof PostCode) {
            legalAddress.setPostCode(((PostCode) childObject).getValue());
        } else if (childObject instanceof PostName) {
            legalAddress.setPostName(((PostName) childObject).getValue());
        } else if (childObject instanceof Thoroughfare) {
            legalAddress.setThoroughfare(((Thoroughfare) childObject).getValue());
        } else {
            // Children that match none of the address part types are passed to the base class
            // unchanged.
            super.processChildElement(parentObject, childObject);
        }
    }
}
