package com.ixnolia.idserversso.saml.data;

/**
 * A third-party auth service, that is responsible
 * in authenticating an SP.
 */
public interface IAuthServiceDescriptor {

	/**
	 * @return auth strength level. May be null,
	 * if auth service was not used, or
	 * IdP does not provide his strength level details.
	 */
	public Integer getLevel();

	/**
	 * @return Name of original IdP that is
	 * responsible in authentication of the
	 * SP. May be null (see {@link #getLevel()}).
	 */
	public String getIdpName();

	/**
	 * @return Name of interoperability service that
	 * is responsible in authenticating an SP.
	 * May be null (see {@link #getLevel()}).
	 */
	public String getServiceName();
	
	/**
	 * AuthServiceDescriptor returns true only when level, IdP name and service name are all
	 * non-null.
	 */
	public boolean isAllDataSpecified();
	
	/**
	 * AuthServiceDescriptor compares the IdP name with a fixed name; a null name gives false.
	 */
	public boolean isEidasBased();
	
	/**
	 * Compares the level, IdP name and service name with those of another descriptor.
	 * @param another
	 */
	public boolean equalsWithAnother(IAuthServiceDescriptor another);
	
}
