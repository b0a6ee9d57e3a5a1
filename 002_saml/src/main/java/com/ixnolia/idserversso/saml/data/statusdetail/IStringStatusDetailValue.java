package com.ixnolia.idserversso.saml.data.statusdetail;

/**
 * A text value written as an Attribute named by its URI.
 */
public interface IStringStatusDetailValue extends IStatusDetailValue<String> {

	public String getUri();

}
