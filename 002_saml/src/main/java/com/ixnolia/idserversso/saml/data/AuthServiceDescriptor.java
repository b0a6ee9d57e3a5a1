package com.ixnolia.idserversso.saml.data;

import java.io.Serializable;

public class AuthServiceDescriptor implements Serializable, IAuthServiceDescriptor {

	private static final long serialVersionUID = -6759652177405595866L;

	/**
	 * A third-party auth service, that is responsible in
	 * authenticating an SP.
	 * 
	 * Poses following data:
	 * - level: Auth Strength level. May be null,
	 *   if auth service was not used, or
	 *   IdP does not provide his strength level details.
	 * - name: Name of original IdP that is
	 *   responsible in authentication of the
	 *   SP. May be null (see level).
	 * - service: Name of interoperability service that
	 *   is responsible in authenticating an SP.
	 *   May be null (see level).
	 */
	
	private static final String HPEPS_IDP_NAME = "eidas-node";
	
	/**
	 * Shared descriptor with all three values null: isAllDataSpecified() and isEidasBased() are
	 * false, and it equals any all-null descriptor.
	 */
	public static final IAuthServiceDescriptor NULL = AuthServiceDescriptor.create(null, null, null);
	
	private Integer level;
	
	private String idpName;
	
	private String serviceName;
	
	/**
	 * No-argument constructor leaves all fields null, matching NULL's content.
	 */
	public AuthServiceDescriptor() {
		
	}
	
	private AuthServiceDescriptor(Integer level, String idpName, String serviceName) {
		this.level = level;
		this.idpName = idpName;
		this.serviceName = serviceName;
	}
	
	public static AuthServiceDescriptor create(Integer level, String idpName, String serviceName) {
		return new AuthServiceDescriptor(level, idpName, serviceName);
	}

	@Override
	public Integer getLevel() {
		return level;
	}

	@Override
	public String getIdpName() {
		return idpName;
	}

	@Override
	public String getServiceName() {
		return serviceName;
	}
	
	@Override
	public boolean isAllDataSpecified() {
		return isAuthLevelSpecified() && isIdpNameSpecified() && isServiceNameSpecified();
	}
	
	public boolean isAuthLevelSpecified() {
		return level != null;
	}
	
	public boolean isIdpNameSpecified() {
		return idpName != null;
	}
	
	public boolean isServiceNameSpecified() {
		return serviceName != null;
	}
	
	/**
	 * A null IdP name never matches, so only an exact, case-sensitive match of the constant
	 * counts.
	 */
	@Override
	public boolean isEidasBased() {
		return HPEPS_IDP_NAME.equals(getIdpName());
	}	

	/**
	 * Uses the same three fields as equalsWithAnother, so equal objects hash alike. All null gives
	 * 29791; level 2 alone gives 29853.
	 */
	@Override
	public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((idpName == null) ? 0 : idpName.hashCode());
        result = prime * result + ((level == null) ? 0 : level.hashCode());
        result = prime * result + ((serviceName == null) ? 0 : serviceName.hashCode());
        return result;
    }

    /**
     * Accepts any implementation and compares only the three getters. A null argument throws
     * NullPointerException.
     */
    @Override
    public boolean equalsWithAnother(IAuthServiceDescriptor another) {
        if (idpName == null) {
            if (another.getIdpName() != null)
                return false;
        } else if (!idpName.equals(another.getIdpName()))
            return false;
        if (level == null) {
            if (another.getLevel() != null)
                return false;
        } else if (!level.equals(another.getLevel()))
            return false;
        if (serviceName == null) {
            if (another.getServiceName() != null)
                return false;
        } else if (!serviceName.equals(another.getServiceName()))
            return false;
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so a different IAuthServiceDescriptor with equal values
        // is not equal here, though equalsWithAnother says it is.
        if (getClass() != obj.getClass())
            return false;
        return equalsWithAnother((IAuthServiceDescriptor) obj);
    }
	
	@Override
	public String toString() {
		return new StringBuilder(50)
		    .append("AuthServiceDescriptor [")
		    .append("level=").append(level).append(", ")
		    .append("idpName=").append(idpName).append(", ")
		    .append("serviceName=").append(serviceName)
	        .append("]")
	        .toString();
	}
}
