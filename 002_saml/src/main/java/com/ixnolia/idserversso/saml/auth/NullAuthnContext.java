package com.ixnolia.idserversso.saml.auth;

import java.util.List;

/**
 * Speciális kontekst osztály, ez értelemszerűen semmit nem tartalmaz.
 */
public class NullAuthnContext extends AbstractAuthnContext {
    private static final long serialVersionUID = 7661791949037388186L;
    /**
     * Created eagerly. create ignores its tag list and, like getShortForm, returns this one
     * object.
     */
    private static NullAuthnContext instance = new NullAuthnContext();

    /**
     * A NullAuthnContext egyke hozza létre.
     */
    private NullAuthnContext() {
    }

    /**
     * Egyke elérhetőség.
     *
     * @return a NullAuthnContext egyke példánya
     */
    public static AbstractAuthnContext getInstance() {
        return instance;
    }

    @Override
    public boolean isEidasBased() {
      return false;
    }

    @Override
    protected AbstractAuthnContext create(List<String> tagList) {
        return getInstance();
    }

    /**
     * Persze, hogy önmagát adja vissza.
     *
     * @return a NullAuthnContext egyke példánya
     */
    @Override
    public AbstractAuthnContext getShortForm() {
        return getInstance();
    }

    /**
     * Érdemben nem kezeljük, ezért ez mindig null.
     * @return null
     */
    @Override
    public Integer getLevel() {
        return null;
    }

    /**
     * Érdemben nem kezeljük, ezért ez mindig null.
     * @return null
     */
    @Override
    public String getIdpName() {
        return null;
    }

    /**
     * Érdemben nem kezeljük, ezért ez mindig null.
     * @return null
     */
    @Override
    public String getServiceName() {
        return null;
    }

    /**
     * Érdemben nem kezeljük, ezért ez mindig null.
     * @return null
     */
    @Override
    public String toString() {
        // Unlike the other contexts, the text form is null here, so callers must handle a null
        // string.
        return null;
    }
}
