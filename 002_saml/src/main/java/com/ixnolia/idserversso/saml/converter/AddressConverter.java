package com.ixnolia.idserversso.saml.converter;

import com.ixnolia.idserversso.saml.data.AddressData;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.AbstractAddressStructuredType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.legal.LegalPersonAddressType;
import com.ixnolia.idserversso.saml.eidas.mapping.attribute.natural.CurrentAddressType;

import org.opensaml.saml2.core.AttributeValue;
import org.opensaml.xml.Configuration;

/**
 * Converter internal Address data objektum és objectformák között.
 *
 */
public class AddressConverter {

    /**
     * JAXB objektum objektformára konvertálása a megadott mezőkkel.
     *
     * @param addressStructuredType Strukturál címet tárolo  objektum
     * @return Internal address data
     */
    public AddressData convertToAddressData(AbstractAddressStructuredType addressStructuredType) {
        // A null input gives null instead of an empty AddressData. Otherwise all nine address
        // fields are copied one to one.
        return addressStructuredType != null
                ? new AddressData.Builder()
                        .withAdminunitFirstline(addressStructuredType.getAdminunitFirstline())
                        .withAdminunitSecondline(addressStructuredType.getAdminunitSecondline())
                        .withCvaddressArea(addressStructuredType.getCvaddressArea())
                        .withLocatorDesignator(addressStructuredType.getLocatorDesignator())
                        .withLocatorName(addressStructuredType.getLocatorName())
                        .withPoBox(addressStructuredType.getPoBox())
                        .withPostCode(addressStructuredType.getPostCode())
                        .withPostName(addressStructuredType.getPostName())
                        .withThoroughfare(addressStructuredType.getThoroughfare())
                        .build()
                : null;
    }

    /**
     * Beállítja a parameterként kapott címadatokat az attribútum érték típusú JAXB
     * objektumhoz.
     *
     * @param addressData
     * @return JAXB objektum
     */
    public CurrentAddressType convertToCurrentAddress(AddressData addressData) {
        // Built through the OpenSAML builder factory so the value has the AttributeValue element
        // name and the CurrentAddressType schema type. This depends on a builder being registered
        // for TYPE_NAME.
        CurrentAddressType currentAddress = (CurrentAddressType) Configuration.getBuilderFactory().getBuilder(CurrentAddressType.TYPE_NAME)
                        .buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, CurrentAddressType.TYPE_NAME);

        populateAddress(currentAddress, addressData);

        return currentAddress;
    }

    /**
     * Beállítja a parameterként kapott címadatokat az attribútum érték típusú JAXB
     * objektumhoz.
     *
     * @param addressData
     * @return JAXB objektum
     */
    public LegalPersonAddressType convertToLegalPersonAddress(AddressData addressData) {
        // Built the same way as the current address, with LegalPersonAddressType as the schema
        // type.
        LegalPersonAddressType legalAddress = (LegalPersonAddressType) Configuration.getBuilderFactory().getBuilder(LegalPersonAddressType.TYPE_NAME)
                        .buildObject(AttributeValue.DEFAULT_ELEMENT_NAME, LegalPersonAddressType.TYPE_NAME);

        populateAddress(legalAddress, addressData);

        return legalAddress;
    }

    /**
     * Beállítja a parameterként kapott címadatokat az attribútum érték típusú JAXB
     * objektumhoz.
     *
     * @param address Strukturál címet tárolo  objektum
     * @param addressData
     */
    private void populateAddress(AbstractAddressStructuredType address, AddressData addressData) {
        if (addressData != null) {
            address.setAdminunitFirstline(addressData.getAdminunitFirstline());
            address.setAdminunitSecondline(addressData.getAdminunitSecondline());
            address.setCvaddressArea(addressData.getCvaddressArea());
            address.setLocatorDesignator(addressData.getLocatorDesignator());
            address.setLocatorName(addressData.getLocatorName());
            address.setPoBox(addressData.getPoBox());
            address.setPostCode(addressData.getPostCode());
            address.setPostName(addressData.getPostName());
            address.setThoroughfare(addressData.getThoroughfare());
        } else {
            // When there is no address data, the value is marked nil. A null address therefore
            // gives an explicit nil value, not an element with no fields.
            address.setNil(true);
        }
    }

}
