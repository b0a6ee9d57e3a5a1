/*
 * The eIDAS form of an authentication context: "/"-separated tags for namespace, usage and level,
 * optionally followed by an auth service and a protocol. create checks the tag count and fills a
 * fresh instance, toString joins the parts back with the delimiter, and getShortForm keeps only
 * the first three parts. As an IAuthServiceDescriptor it exposes the auth service as the IdP name,
 * the protocol as the service name, and the level text as a number looked up through AuthLevel.
 */
package com.ixnolia.idserversso.saml.auth;

import com.ixnolia.idserversso.saml.IdServerSamlErrorCodeEnum;
import com.ixnolia.idserversso.saml.IdServerSamlException;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class EidasAuthnContext extends AbstractAuthnContext {

    private static final long serialVersionUID = 2060320728696032856L;
    
    protected static final String EIDAS_AUTHNCONTEXT_DEFAULT_NAMESPACE = "http://eidas.europa.eu";
	protected static final String EIDAS_AUTHNCONTEXT_DEFAULT_USAGE = "LoA";
	protected static final String EIDAS_AUTHNCONTEXT_DEFAULT_DELIMITER = "/";

	/**
	 * A parsed tag list must have 3 to 5 entries, counted after the namespace is rejoined:
	 * namespace, usage, level, then optionally service and protocol.
	 */
	private static final int MIN_CARDINALITY = 3;
	private static final int MAX_CARDINALITY = 5;

	/**
	 * Pairs each numeric assurance level with the lowercase text used in the level tag.
	 */
	public enum AuthLevel {

		LOW(Integer.valueOf(1), "low"), 
		SUBSTANTIAL(Integer.valueOf(2), "substantial"), 
		HIGH(Integer.valueOf(3), "high");

		private Integer level;
		private String authLevel;

		private AuthLevel(Integer level, String authLevel) {
			this.level = level;
			this.authLevel = authLevel;
		}

		public Integer getLevel() {
			return level;
		}
		public String getAuthLevel() {
			return authLevel;
		}

	}

	public static class Builder extends AbstractAuthnContext.Builder<EidasAuthnContext, Builder> {

		public Builder() {
			super();
		}

		public Builder(EidasAuthnContext oldObj) {
			super(oldObj);
		}

		@Override
		protected EidasAuthnContext createAuthnContext() {
			return new EidasAuthnContext();
		}

        @Override
        protected Builder getBuilder() {
            return this;
        }

	}

	/**
	 * Builds a new instance and leaves this one unchanged. The delimiter is always "/" whatever
	 * the input delimiter was. With 4 tags only the auth service is set and the protocol stays
	 * null.
	 */
	@Override
	protected AbstractAuthnContext create(List<String> tagList) {

		if (tagList.size() < MIN_CARDINALITY || tagList.size() > MAX_CARDINALITY) {
			throw new IdServerSamlException(
					IdServerSamlErrorCodeEnum.AUTHNCONTEXT_INVALID_CARDINALITY_OF_TAGS, tagList.size(),
					this.getClass().getSimpleName(), MIN_CARDINALITY, MAX_CARDINALITY);
		}

		Builder builder = new EidasAuthnContext.Builder()
				.withNamespace(tagList.get(0))
				.withUsage(tagList.get(1))
				.withAuthLevel(tagList.get(2))
                .withDelimiter(EIDAS_AUTHNCONTEXT_DEFAULT_DELIMITER);

		if (tagList.size() >= 4) {
			builder.withAuthService(tagList.get(3));
			if (tagList.size() >= 5) {
				builder.withProtocol(tagList.get(4));
			}
		}

		return builder.build();
	}

    /**
     * Returns a new object and leaves this one unchanged; the auth service and protocol are left
     * null.
     */
    @Override
    public AbstractAuthnContext getShortForm() {
        return new EidasAuthnContext.Builder()
                .withNamespace(namespace)
                .withUsage(usage)
                .withAuthLevel(authLevel)
                .withDelimiter(delimiter)
                .build();
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append(namespace).append(delimiter).append(usage).append(delimiter).append(authLevel);

        if (!StringUtils.isEmpty(authService)) {
            sb.append(delimiter).append(authService);
        }
        if (!StringUtils.isEmpty(protocol)) {
            sb.append(delimiter).append(protocol);
        }

        return sb.toString();
    }

	// ----------------------------------------------
	// IAuthServiceDescriptor interface
	// ---------------------------------------------

	@Override
	public Integer getLevel() {
		// The match is exact and case-sensitive. A null, unknown or differently cased text such as
		// "Low" falls through to HIGH and returns 3.
		String authLevel = getAuthLevel();
		for (AuthLevel level : AuthLevel.values()) {
			if (level.getAuthLevel().equals(authLevel)) {
				return level.getLevel();
			}
		}
		return AuthLevel.HIGH.getLevel();
	}

	@Override
	public String getIdpName() {
		return authService;
	}

	@Override
	public String getServiceName() {
		return getProtocol();
	}

	@Override
	public boolean isEidasBased() {
		return true;
	}

}
