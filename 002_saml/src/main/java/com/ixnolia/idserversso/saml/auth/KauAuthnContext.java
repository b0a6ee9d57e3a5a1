package com.ixnolia.idserversso.saml.auth;

import com.ixnolia.idserversso.saml.IdServerSamlErrorCodeEnum;
import com.ixnolia.idserversso.saml.IdServerSamlException;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * KAU alapú hitelesítési kontextust reprezentál.
 */
public class KauAuthnContext extends AbstractAuthnContext {
    private static final long serialVersionUID = -8873997683365417125L;

    protected static final String KAU_AUTHNCONTEXT_DEFAULT_NAMESPACE = "urn:eksz.gov.hu";
    protected static final String KAU_AUTHNCONTEXT_DEFAULT_VERSION = "1.0";
    protected static final String KAU_AUTHNCONTEXT_DEFAULT_USAGE = "azonositas";
    protected static final String KAU_AUTHNCONTEXT_DEFAULT_AUTHNODE = "kau";
    protected static final String KAU_AUTHNCONTEXT_DEFAULT_DELIMITER = ":";
    
    /**
     * create accepts 5 to 7 tags: namespace, version, usage, authNode and authLevel are mandatory,
     * and authService and protocol are optional trailing tags.
     */
    private static final int MIN_CARDINALITY = 5;
    private static final int MAX_CARDINALITY = 7;
    
    private String version;
    private String authNode;

    /**
     * @return A kontext verziójának értéke.
     */
    public String getVersion() {
        return version;
    }
    
    /**
     * @return A kontext authNode részének értéke.
     */
    public String getAuthNode() {
        return authNode;
    }
    
    /**
     * @return A protocol értéke.
     */
    @Override
    public String getProtocol() {
      return protocol;
    }

    /**
     * A KauAuthnContext építőeleme.
     */
    public static class Builder extends AbstractAuthnContext.Builder<KauAuthnContext, Builder> {

        /**
         * Az üres Builder létrehozása.
         */
        public Builder() {
            super();
        }

        /**
         * Builder létrehozása KauAuthnContext-ből.
         *
         * @param oldObj KauAuthnContext.
         */
        public Builder(KauAuthnContext oldObj) {
            super(oldObj);
        }

        /**
         * A verzió beállítása.
         *
         * @param version A verzió értéke.
         * @return A builder current példánya.
         */
        public Builder withVersion(String version) {
            getAuthnContext().version = version;
            return this;
        }

        /**
         * Az authNode beállítása.
         *
         * @param authNode Az authNode értéke.
         * @return A builder current példánya.
         */
        public Builder withAuthNode(String authNode) {
            getAuthnContext().authNode = authNode;
            return this;
        }

        @Override
        protected KauAuthnContext createAuthnContext() {
            return new KauAuthnContext();
        }

        @Override
        protected Builder getBuilder() {
            return this;
        }
    }

    /**
     * Létrehoz egy kontext példányt és visszaadja.
     *
     * @param tagList A kontext string-et representáló stringek listája.
     * @return A létrehozott KauAuthnContext példány.
     * @throws IdServerSamlException Ha a tagList hossza érvénytelen.
     */
    @Override
    protected AbstractAuthnContext create(List<String> tagList) {
        // The size is checked before any get(index) so that indexes 0 to 4 are always valid. A
        // list of 4 or 8 tags is rejected, and the exception carries the actual count and the
        // allowed range.
        if (tagList.size() < MIN_CARDINALITY || tagList.size() > MAX_CARDINALITY) {
            throw new IdServerSamlException(
                IdServerSamlErrorCodeEnum.AUTHNCONTEXT_INVALID_CARDINALITY_OF_TAGS,
                    tagList.size(),
                    getClass().getSimpleName(),
                    MIN_CARDINALITY,
                    MAX_CARDINALITY
            );
        }

        // Tag positions are fixed: 0 namespace, 1 version, 2 usage, 3 authNode, 4 authLevel. The
        // delimiter is always set to ":", whatever was used to split the source string.
        Builder builder = new Builder()
                .withNamespace(tagList.get(0))
                .withVersion(tagList.get(1))
                .withUsage(tagList.get(2))
                .withAuthNode(tagList.get(3))
                .withAuthLevel(tagList.get(4))
                .withDelimiter(KAU_AUTHNCONTEXT_DEFAULT_DELIMITER);
        // Ha 5 elemű a tagList, akkor az idpName értékét nem töltöm ki.
        if (tagList.size() >= 6) {
            // Ha 6 elemű a tagList, akkor a protocol értéke null.
            // 6 vagy 7 elemű a tagList, ebből eredően az idpName (authService) mindenképp megvan.
            builder.withAuthService(tagList.get(5));
            // Because tags are read by position, protocol can only be set when authService is also
            // present.
            if (tagList.size() >= 7) {
              builder.withProtocol(tagList.get(6));
            }
        }

        return builder.build();
    }

    /**
     * Az általános jellemzőket megőrző kontekst példányt hoz létre és azt adja vissza.
     * A verzió és az authNode az alapértelmezett, az authService-t és a protocolt eltávolítjuk.
     *
     * @return az új példány
     */
    @Override
    public AbstractAuthnContext getShortForm() {
        // The short form keeps namespace, usage, authLevel and delimiter, with the default version
        // and authNode. AuthService and protocol stay null, so contexts that differ only in those
        // fields give the same short form.
        return new Builder()
                .withNamespace(namespace)
                .withVersion(KAU_AUTHNCONTEXT_DEFAULT_VERSION)
                .withUsage(usage)
                .withAuthNode(KAU_AUTHNCONTEXT_DEFAULT_AUTHNODE)
                .withAuthLevel(authLevel)
                .withDelimiter(delimiter)
                .build();
    }

    /**
     * Szöveges reprezentáció előállítása.
     * minta: `NS:1.0:azonositas:kau:2:OKS:SAML2-1234567890123`
     *
     * @return A kontext szöveges változata.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(namespace);
        sb.append(delimiter);
        sb.append(version);
        sb.append(delimiter);
        sb.append(usage);
        sb.append(delimiter);
        sb.append(authNode);
        sb.append(delimiter);
        sb.append(authLevel);
        sb.append(delimiter);
        // A null or empty authService or protocol is left out instead of being printed as an empty
        // segment.
        if (!StringUtils.isEmpty(authService)) {
            sb.append(authService);
            sb.append(delimiter);
        }
        if (!StringUtils.isEmpty(protocol)) {
        		sb.append(protocol);
        }
        
        // Removes the trailing delimiter left when protocol is absent, e.g. "...:kau:2:OKS:"
        // becomes "...:kau:2:OKS". With no authService either, "...:kau:2:" becomes "...:kau:2".
        if (sb.toString().endsWith(delimiter)) { 
        		sb.delete(sb.length() - delimiter.length(), sb.length());
        }
        
        return sb.toString();
    }

    /**
     * <p>
     * A szint az authLevel mező számként értelmezve.
     * </p>
     *
     * @return az authLevel egész értéke.
     */
    @Override
    public Integer getLevel() {
        // Throws NumberFormatException if authLevel is null or not a decimal integer; for example,
        // "2" gives 2.
        return Integer.valueOf(authLevel);
    }

    /**
     * <p>
     * A KAU-ban az IdP azonosítója a authService mező.
     * </p>
     *
     * @return az authService értéke.
     */
    @Override
    public String getIdpName() {
        return authService;
    }

    /**
     * <p>
     * A KAU-ban a szolgáltatás neve a protocol mező.
     * </p>
     *
     * @return a protocol értéke.
     */
    @Override
    public String getServiceName() {
        return protocol;
	}

    @Override
    public boolean isEidasBased() {
      return false;
    }
}
