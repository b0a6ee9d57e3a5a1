package com.ixnolia.idserversso.saml.data.statusdetail;

/**
 * One value of a status detail; its content decides how it is written into the Status.
 */
public interface IStatusDetailValue<T> {

	public T getContent();

}
