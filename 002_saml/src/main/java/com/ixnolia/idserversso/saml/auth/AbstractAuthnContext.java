/*
 * An authentication context reference held as six string parts: namespace, usage, auth level, auth
 * service, protocol and delimiter. A concrete subtype parses a tag list into a new instance
 * through create, renders itself through toString, and can produce a shortened copy. The nested
 * self-typed Builder writes straight into the fields of a single instance and hands that same
 * instance back from build. Comparison with another IAuthServiceDescriptor uses only the IdP name,
 * level and service name accessors.
 */
package com.ixnolia.idserversso.saml.auth;

import com.ixnolia.idserversso.saml.data.IAuthServiceDescriptor;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public abstract class AbstractAuthnContext implements IAuthServiceDescriptor, Serializable {

    private static final long serialVersionUID = 8490631008573842597L;

    protected String namespace;
    protected String usage;
    protected String authLevel;
    protected String authService;
    protected String protocol;
    protected String delimiter;

    // ----------------------------------------------------------
    // GETTERS
    // ----------------------------------------------------------

    public String getNamespace() {
        return namespace;
    }

    public String getUsage() {
        return usage;
    }

    public String getAuthLevel() {
        return authLevel;
    }

    public String getAuthService() {
        return authService;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getDelimiter() {
        return delimiter;
    }

    /**
     * Namespace, usage and delimiter are not checked, so a context made only from level, service
     * and protocol counts as complete.
     */
    @Override
    public boolean isAllDataSpecified() {
        return authLevel != null && authService != null && protocol != null;
    }

    // -----------------------------------------------------
    // abstract methods
    // --------------------------------------------------
    protected abstract AbstractAuthnContext create(List<String> tagList);

    public abstract AbstractAuthnContext getShortForm();

    // --------------------------------------------------
    // Builder pattern
    // ------------------------------------------------
    @SuppressWarnings("unchecked")
    protected static abstract class Builder<A extends AbstractAuthnContext, B extends Builder<A, B>> {

        private A authnContext;
        private B builder;

        /**
         * createAuthnContext and getBuilder run inside this constructor, before any subclass
         * builder fields are initialized, so implementations must not depend on such fields.
         */
        public Builder() {
            this.authnContext = createAuthnContext();
            this.builder = getBuilder();
        }

        /**
         * Wraps the given object rather than copying it, so the with* calls change oldObj in
         * place.
         */
        public Builder(A oldObj) {
            this.authnContext = oldObj;
            this.builder = getBuilder();
        }

        public B withNamespace(String namespace) {
            authnContext.namespace = namespace;
            return builder;
        }

        public B withUsage(String usage) {
            authnContext.usage = usage;
            return builder;
        }

        public B withAuthLevel(String authLevel) {
            authnContext.authLevel = authLevel;
            return builder;
        }

        public B withAuthService(String authService) {
            authnContext.authService = authService;
            return builder;
        }

        public B withProtocol(String protocol) {
            authnContext.protocol = protocol;
            return builder;
        }

        public B withDelimiter(String delimiter) {
            authnContext.delimiter = delimiter;
            return builder;
        }

        /**
         * Returns the same instance on every call, so with* calls made after build still change
         * the object that was built.
         */
        public A build() {
            return authnContext;
        }
        
        protected A getAuthnContext() {
            return authnContext;
        }

        protected abstract A createAuthnContext();

        protected abstract B getBuilder();
    }
    
    // ----------------------------------------------------------
    // IAuthServiceDescriptor 
    // ----------------------------------------------------------
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
    }

    /**
     * Each of the three values is compared null-safely: two nulls match, and a null against a
     * non-null does not. The other descriptor itself must not be null. With EidasAuthnContext,
     * levels "high" and an unrecognised text both read as 3, so they compare equal.
     */
    @Override
    public boolean equalsWithAnother(IAuthServiceDescriptor another) {
        
        if (getIdpName() == null) {
            if (another.getIdpName() != null)
                return false;
        } else if (!getIdpName().equals(another.getIdpName()))
            return false;
        if (getLevel() == null) {
            if (another.getLevel() != null)
                return false;
        } else if (!getLevel().equals(another.getLevel()))
            return false;
        if (getServiceName() == null) {
            if (another.getServiceName() != null)
                return false;
        } else if (!getServiceName().equals(another.getServiceName()))
            return false;
        
        return true;
    }

}
