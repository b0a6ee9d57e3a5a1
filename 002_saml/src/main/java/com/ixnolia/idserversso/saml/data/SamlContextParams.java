/*
 * Holds per-context switches for SAML processing: whether status detail is enabled, whether e2ee
 * is enforced, and the first and previous issuer strings. Fields can be changed through the
 * setters or through the nested Builder, which works on a single instance.
 */
package com.ixnolia.idserversso.saml.data;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * The SamlContextParams class holds the parameters of a saml context.
 * The parameters can be updated.
 */
public class SamlContextParams implements Serializable {

    private static final long serialVersionUID = -4865540567090743538L;

    /**
     * Boolean.TRUE is unboxed, so status detail starts enabled; e2eeEnforced starts false and both
     * issuers start null.
     */
    private boolean statusDetailEnabled = Boolean.TRUE ;
    private boolean e2eeEnforced;
    private String firstIssuer;
    private String previousIssuer;

    public boolean isStatusDetailEnabled() {
        return statusDetailEnabled;
    }

    public void setStatusDetailEnabled(boolean statusDetailEnabled) {
        this.statusDetailEnabled = statusDetailEnabled;
    }

    public boolean isE2eeEnforced() {
        return e2eeEnforced;
    }

    public void setE2eeEnforced(boolean e2eeEnforced) {
        this.e2eeEnforced = e2eeEnforced;
    }

    public String getFirstIssuer() {
        return firstIssuer;
    }

    public void setFirstIssuer(String firstIssuer) {
        this.firstIssuer = firstIssuer;
    }

    public String getPreviousIssuer() {
        return previousIssuer;
    }

    public void setPreviousIssuer(String previousIssuer) {
        this.previousIssuer = previousIssuer;
    }

    /**
     * with calls write into the held instance, and build returns that instance, not a copy.
     * Further with calls after build change the returned object.
     */
    public static final class Builder {

        private SamlContextParams samlContextParams;

        public Builder() {
            samlContextParams = new SamlContextParams();
        }

        /**
         * Uses the passed object directly, so this builder updates existing params in place; a
         * null argument fails on the first with call.
         */
        public Builder(SamlContextParams oldObj) {
            samlContextParams = oldObj;
        }

        public Builder withStatusDetailEnabled(boolean statusDetailEnabled) {
            samlContextParams.statusDetailEnabled = statusDetailEnabled;
            return this;
        }

        public Builder withE2eeEnforced(boolean e2eeEnforced) {
            samlContextParams.e2eeEnforced = e2eeEnforced;
            return this;
        }

        public Builder withFirstIssuer(String firstIssuer) {
            samlContextParams.firstIssuer = firstIssuer;
            return this;
        }

        public Builder withPreviousIssuer(String previousIssuer) {
            samlContextParams.previousIssuer = previousIssuer;
            return this;
        }

        public SamlContextParams build() {
            return samlContextParams;
        }

    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString( this, ToStringStyle.JSON_STYLE );
    }

}
