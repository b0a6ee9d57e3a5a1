/*
 * Mutable holder of encryption settings tied to an eIDAS node country code: key bytes, init
 * vector, salt, key password, algorithm names, iteration count and key size. Nothing in this class
 * reads or checks the values. They are filled either through the setters or through the nested
 * Builder, and every field stays null until set.
 */
package com.ixnolia.idserversso.saml.data;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class UniqueIdMaskingData implements Serializable {

    private static final long serialVersionUID = 3001413043954157482L;

    private EidasNodeCountryCodeEnum eidasNodeCountryCode;
    /**
     * The setters and getters store and return the array itself, so a caller who changes the array
     * afterwards changes what this object holds.
     */
    private byte[] encryptionKey;
    private byte[] initVector;
    private byte[] salt;
    private char[] encryptionKeyPassword;
    private String keyAlgorithm;
    private String keyspecAlgorithm;
    private String transformation;
    /**
     * Boxed, so iterations and key size read as null until they are set.
     */
    private Integer iterations;
    private Integer keySize;

    public EidasNodeCountryCodeEnum getEidasNodeCountryCode() {
        return eidasNodeCountryCode;
    }

    public void setEidasNodeCountryCode(EidasNodeCountryCodeEnum eidasNodeCountryCode) {
        this.eidasNodeCountryCode = eidasNodeCountryCode;
    }

    public byte[] getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(byte[] encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public byte[] getInitVector() {
        return initVector;
    }

    public void setInitVector(byte[] initVector) {
        this.initVector = initVector;
    }

    public byte[] getSalt() {
        return salt;
    }

    public void setSalt(byte[] salt) {
        this.salt = salt;
    }

    public char[] getEncryptionKeyPassword() {
        return encryptionKeyPassword;
    }

    public void setEncryptionKeyPassword(char[] encryptionKeyPassword) {
        this.encryptionKeyPassword = encryptionKeyPassword;
    }

    public String getKeyAlgorithm() {
        return keyAlgorithm;
    }

    public void setKeyAlgorithm(String keyAlgorithm) {
        this.keyAlgorithm = keyAlgorithm;
    }

    public String getKeyspecAlgorithm() {
        return keyspecAlgorithm;
    }

    public void setKeyspecAlgorithm(String keyspecAlgorithm) {
        this.keyspecAlgorithm = keyspecAlgorithm;
    }

    public String getTransformation() {
        return transformation;
    }

    public void setTransformation(String transformation) {
        this.transformation = transformation;
    }

    public Integer getIterations() {
        return iterations;
    }

    public void setIterations(Integer iterations) {
        this.iterations = iterations;
    }

    public Integer getKeySize() {
        return keySize;
    }

    public void setKeySize(Integer keySize) {
        this.keySize = keySize;
    }

    /**
     * Fluent filler that writes directly into one instance. build returns that same instance
     * rather than a copy, so repeated build calls share one object.
     */
    public static class Builder {

        private UniqueIdMaskingData uniqueIdMaskingData;

        public Builder() {
            uniqueIdMaskingData = new UniqueIdMaskingData();
        }

        /**
         * Edits the given object in place; every with-call changes oldObj itself.
         */
        public Builder(UniqueIdMaskingData oldObj) {
            uniqueIdMaskingData = oldObj;
        }

        public Builder withEidasNodeCountryCode(EidasNodeCountryCodeEnum eidasNodeCountryCode) {
            uniqueIdMaskingData.eidasNodeCountryCode = eidasNodeCountryCode;
            return this;
        }

        public Builder withEncryptionKey(byte[] encryptionKey) {
            uniqueIdMaskingData.encryptionKey = encryptionKey;
            return this;
        }

        public Builder withInitVector(byte[] initVector) {
            uniqueIdMaskingData.initVector = initVector;
            return this;
        }

        public Builder withSalt(byte[] salt) {
            uniqueIdMaskingData.salt = salt;
            return this;
        }

        public Builder withEncryptionKeyPassword(char[] encryptionKeyPassword) {
            uniqueIdMaskingData.encryptionKeyPassword = encryptionKeyPassword;
            return this;
        }

        public Builder withKeyAlgorithm(String keyAlgorithm) {
            uniqueIdMaskingData.keyAlgorithm = keyAlgorithm;
            return this;
        }

        public Builder withKeyspecAlgorithm(String keyspecAlgorithm) {
            uniqueIdMaskingData.keyspecAlgorithm = keyspecAlgorithm;
            return this;
        }

        public Builder withTransformation(String transformation) {
            uniqueIdMaskingData.transformation = transformation;
            return this;
        }

        public Builder withIterations(Integer iterations) {
            uniqueIdMaskingData.iterations = iterations;
            return this;
        }

        public Builder withKeySize(Integer keySize) {
            uniqueIdMaskingData.keySize = keySize;
            return this;
        }

        /**
         * Performs no validation, so any field left unset comes back null.
         */
        public UniqueIdMaskingData build() {
            return uniqueIdMaskingData;
        }
    }

    @Override
    public String toString() {
        // Lists every instance field by reflection in JSON style.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
    }
}
