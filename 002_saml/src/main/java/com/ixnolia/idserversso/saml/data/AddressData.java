/*
 * Serializable, mutable holder for nine postal-address strings, filled either through its setters
 * or through the nested Builder. toString renders the address as a small XML-like string with one
 * element per non-blank field.
 */
package com.ixnolia.idserversso.saml.data;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class AddressData implements Serializable{

	private static final long serialVersionUID = -3922804563252766095L;

	private String adminunitFirstline;
	private String adminunitSecondline;
	private String cvaddressArea;
	private String locatorDesignator;
	private String locatorName;
	private String poBox;
	private String postCode;
	private String postName;
	private String thoroughfare;
	
	public String getAdminunitFirstline() {
		return adminunitFirstline;
	}
	public void setAdminunitFirstline(String adminunitFirstline) {
		this.adminunitFirstline = adminunitFirstline;
	}
	public String getAdminunitSecondline() {
		return adminunitSecondline;
	}
	public void setAdminunitSecondline(String adminunitSecondline) {
		this.adminunitSecondline = adminunitSecondline;
	}
	public String getCvaddressArea() {
		return cvaddressArea;
	}
	public void setCvaddressArea(String cvaddressArea) {
		this.cvaddressArea = cvaddressArea;
	}
	public String getLocatorDesignator() {
		return locatorDesignator;
	}
	public void setLocatorDesignator(String locatorDesignator) {
		this.locatorDesignator = locatorDesignator;
	}
	public String getLocatorName() {
		return locatorName;
	}
	public void setLocatorName(String locatorName) {
		this.locatorName = locatorName;
	}
	public String getPoBox() {
		return poBox;
	}
	public void setPoBox(String poBox) {
		this.poBox = poBox;
	}
	public String getPostCode() {
		return postCode;
	}
	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}
	public String getPostName() {
		return postName;
	}
	public void setPostName(String postName) {
		this.postName = postName;
	}
	public String getThoroughfare() {
		return thoroughfare;
	}
	public void setThoroughfare(String thoroughfare) {
		this.thoroughfare = thoroughfare;
	}
	
	/**
	 * Writes straight into the private fields of the one AddressData it wraps. build() returns
	 * that same instance, not a copy, so a with-call made after build() still changes the returned
	 * object.
	 */
	public static class Builder {
		private final AddressData addressData;

		public Builder() {
			addressData = new AddressData();
		}

		/**
		 * Wraps the given object instead of copying it, so each with-call edits oldObj in place.
		 * With a null oldObj, the first with-call throws NullPointerException.
		 */
		public Builder(AddressData oldObj) {
			addressData = oldObj;
		}

		public Builder withAdminunitFirstline(String adminunitFirstline) {
			addressData.adminunitFirstline = adminunitFirstline;
			return this;
		}

		public Builder withAdminunitSecondline(String adminunitSecondline) {
			addressData.adminunitSecondline = adminunitSecondline;
			return this;
		}

		public Builder withCvaddressArea(String cvaddressArea) {
			addressData.cvaddressArea = cvaddressArea;
			return this;
		}

		public Builder withLocatorDesignator(String locatorDesignator) {
			addressData.locatorDesignator = locatorDesignator;
			return this;
		}

		public Builder withLocatorName(String locatorName) {
			addressData.locatorName = locatorName;
			return this;
		}

		public Builder withPoBox(String poBox) {
			addressData.poBox = poBox;
			return this;
		}

		public Builder withPostCode(String postCode) {
			addressData.postCode = postCode;
			return this;
		}

		public Builder withPostName(String postName) {
			addressData.postName = postName;
			return this;
		}

		public Builder withThoroughfare(String thoroughfare) {
			addressData.thoroughfare = thoroughfare;
			return this;
		}
		
		

		public AddressData build() {
			return addressData;
		}
	}	
	
	@Override
	public String toString() {
		
		// Fields that are null, empty or only whitespace fail StringUtils.isNotBlank and are left
		// out entirely. The elements always appear in this fixed order, and the values are
		// concatenated as they are, with no escaping. Example: with postCode "00100" and postName
		// "City" set and the rest blank, the result is
		// "<AddressData><PostCode>00100</PostCode><PostName>City</PostName></AddressData>". If
		// every field is blank, the result is "<AddressData></AddressData>".
		return "<AddressData>"
				+ (StringUtils.isNotBlank(adminunitFirstline)?"<AdminunitFirstline>"+adminunitFirstline+"</AdminunitFirstline>":"")
				+ (StringUtils.isNotBlank(adminunitSecondline)?"<AdminunitSecondline>"+adminunitSecondline+"</AdminunitSecondline>":"")
				+ (StringUtils.isNotBlank(cvaddressArea)?"<CvaddressArea>"+cvaddressArea+"</CvaddressArea>":"")
				+ (StringUtils.isNotBlank(locatorDesignator)?"<LocatorDesignator>"+locatorDesignator+"</LocatorDesignator>":"")
				+ (StringUtils.isNotBlank(locatorName)?"<LocatorName>"+locatorName+"</LocatorName>":"")
				
				
				+ (StringUtils.isNotBlank(poBox)?"<PoBox>"+poBox+"</PoBox>":"")
				+ (StringUtils.isNotBlank(postCode)?"<PostCode>"+postCode+"</PostCode>":"")
				+ (StringUtils.isNotBlank(postName)?"<PostName>"+postName+"</PostName>":"")
				+ (StringUtils.isNotBlank(thoroughfare)?"<Thoroughfare>"+thoroughfare+"</Thoroughfare>":"")
				+ "</AddressData>";
	}

}
