package com.ixnolia.idserversso.saml.eidas.mapping.attribute;

import org.opensaml.xml.XMLObject;

/**
 * Base Interface for AddressStructure types.
 *
 */
public interface AbstractAddressStructuredType extends XMLObject {

	/**
	 * Get the AdminunitFirstline value.
	 * @return Value or <code>null</code>.
	 */
	public String getAdminunitFirstline();

	/**
	 * Get the AdminunitSecondline value.
	 * @return Value or <code>null</code>.
	 */
	public String getAdminunitSecondline();

	/**
	 * Get the CvaddressArea value.
	 * @return Value or <code>null</code>.
	 */
	public String getCvaddressArea();

	/**
	 * Get the LocatorDesignator value.
	 * @return Value or <code>null</code>.
	 */
	public String getLocatorDesignator();

	/**
	 * Get the LocatorName value.
	 * @return Value or <code>null</code>.
	 */
	public String getLocatorName();

	/**
	 * Get the PoBox value.
	 * @return Value or <code>null</code>.
	 */
	public String getPoBox();

	/**
	 * Get the PostCode value.
	 * @return Value or <code>null</code>.
	 */
	public String getPostCode();

	/**
	 * Get the PostName value.
	 * @return Value or <code>null</code>.
	 */
	public String getPostName();

	/**
	 * Get the Thoroughfare value.
	 * @return Value or <code>null</code>.
	 */
	public String getThoroughfare();

	/**
	 * Set the AdminunitFirstline value.
	 * @param adminunitFirstline
	 *            The adminunitFirstline.
	 */
	public void setAdminunitFirstline(String adminunitFirstline);

	/**
	 * Set the AdminunitSecondline value.
	 * @param adminunitSecondline
	 *            The adminunitSecondline.
	 */
	public void setAdminunitSecondline(String adminunitSecondline);

	/**
	 * Set the CvaddressArea value.
	 * @param cvaddressArea
	 *            The cvaddressArea.
	 */
	public void setCvaddressArea(String cvaddressArea);

	/**
	 * Set the LocatorDesignator value.
	 * @param locatorDesignator
	 *            The locatorDesignator.
	 */
	public void setLocatorDesignator(String locatorDesignator);

	/**
	 * Set the LocatorName value.
	 * @param locatorName
	 *            The locatorName.
	 */
	public void setLocatorName(String locatorName);

	/**
	 * Set the PoBox value.
	 * @param poBox
	 *            The poBox.
	 */
	public void setPoBox(String poBox);

	/**
	 * Set the PostCode value.
	 * @param postCode
	 *            The postCode.
	 */
	public void setPostCode(String postCode);

	/**
	 * Set the PostName value.
	 * @param postName
	 *            The postName.
	 */
	public void setPostName(String postName);

	/**
	 * Set the Thoroughfare value.
	 * @param thoroughfare
	 *            The thoroughfare.
	 */
	public void setThoroughfare(String thoroughfare);


}
