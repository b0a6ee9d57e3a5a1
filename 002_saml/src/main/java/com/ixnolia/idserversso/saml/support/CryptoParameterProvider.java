/*
 * Keeps one process-wide set of algorithm names, published through a static volatile field.
 * setAllFields builds a complete new object with all seven names and then swaps it in. getInstance
 * returns whatever object was last published. Until setAllFields has run once, getInstance returns
 * null.
 */
package com.ixnolia.idserversso.saml.support;

import com.ixnolia.idserversso.utils.crypt.ICryptoParameterProvider;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * All crypto parameters used by libs
 * 
 */
public class CryptoParameterProvider implements ICryptoParameterProvider {

    /**
     * Volatile so that a thread reading it sees an object whose seven fields were all set before
     * the write.
     */
    private static volatile CryptoParameterProvider instance;

    public String dataEncryptionAlgorithm;
    public String keyEncryptionAlgorithm;
    public String keyEncryptionDigestAlgorithm;
    public String digestAlgorithm;
    public String signatureAlgorithm;
    public String pkiDigestAlgorithm;
    public String pkiSigningAlgorithm;

    /**
     * Private, so setAllFields is the only way an instance comes into being.
     */
    private CryptoParameterProvider() {
    }

    public static CryptoParameterProvider getInstance() {
        // Returns null before the first setAllFields call; callers reading algorithms must allow
        // for that.
        return instance;
    }

    /**
     * Calling it again replaces the whole instance. References taken earlier from getInstance keep
     * the old values.
     */
    public static void setAllFields(String dataEncryptionAlgorithm, String keyEncryptionAlgorithm,
            String keyEncryptionDigestAlgorithm, String digestAlgorithm, String signatureAlgorithm,
            String pkiDigestAlgorithm, String pkiSigningAlgorithm) {
        CryptoParameterProvider instance_ = new CryptoParameterProvider();

        instance_.setDataEncryptionAlgorithm(dataEncryptionAlgorithm);
        instance_.setKeyEncryptionAlgorithm(keyEncryptionAlgorithm);
        instance_.setKeyEncryptionDigestAlgorithm(keyEncryptionDigestAlgorithm);
        instance_.setDigestAlgorithm(digestAlgorithm);
        instance_.setSignatureAlgorithm(signatureAlgorithm);
        instance_.setPkiDigestAlgorithm(pkiDigestAlgorithm);
        instance_.setPkiSigningAlgorithm(pkiSigningAlgorithm);

        // Published last, after all setters have run, so readers never see a half-filled instance
        // through this field.
        instance = instance_;
    }

    @Override
    public String getDataEncryptionAlgorithm() {
        return dataEncryptionAlgorithm;
    }

    @Override
    public String getKeyEncryptionAlgorithm() {
        return keyEncryptionAlgorithm;
    }

    public String getKeyEncryptionDigestAlgorithm() {
        return keyEncryptionDigestAlgorithm;
    }

    @Override
    public String getDigestAlgorithm() {
        return digestAlgorithm;
    }

    @Override
    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public String getPkiDigestAlgorithm() {
        return pkiDigestAlgorithm;
    }

    public String getPkiSigningAlgorithm() {
        return pkiSigningAlgorithm;
    }

    public void setDataEncryptionAlgorithm(String dataEncryptionAlgorithm) {
        this.dataEncryptionAlgorithm = dataEncryptionAlgorithm;
    }

    public void setKeyEncryptionAlgorithm(String keyEncryptionAlgorithm) {
        this.keyEncryptionAlgorithm = keyEncryptionAlgorithm;
    }

    public void setKeyEncryptionDigestAlgorithm(String keyEncryptionDigestAlgorithm) {
        this.keyEncryptionDigestAlgorithm = keyEncryptionDigestAlgorithm;
    }

    public void setDigestAlgorithm(String digestAlgorithm) {
        this.digestAlgorithm = digestAlgorithm;
    }

    public void setSignatureAlgorithm(String signatureAlgorithm) {
        this.signatureAlgorithm = signatureAlgorithm;
    }

    public void setPkiDigestAlgorithm(String pkiDigestAlgorithm) {
        this.pkiDigestAlgorithm = pkiDigestAlgorithm;
    }

    public void setPkiSigningAlgorithm(String pkiSigningAlgorithm) {
        this.pkiSigningAlgorithm = pkiSigningAlgorithm;
    }

    @Override
    public String toString() {
        // Reflection lists every instance field as JSON, so all seven algorithm names appear.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
    }

}
