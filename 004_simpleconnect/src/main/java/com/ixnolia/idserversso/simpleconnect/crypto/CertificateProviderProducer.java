package com.ixnolia.idserversso.simpleconnect.crypto;

import com.ixnolia.idserversso.saml.support.CertificateProvider;
import com.ixnolia.idserversso.utils.crypt.ErrorCodeEnum;
import com.ixnolia.idserversso.utils.crypt.IdServerSsoCryptLibException;

import java.security.KeyStore;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.cert.X509Certificate;
import java.util.Map;

/**
 * Builder class for building Certificate provider
 * 
 * @see CertificateProvider
 */
public class CertificateProviderProducer {

    /**
     * Builder class for PrivateKeyEntry
     */
    public static class PrivateKeyEntryBuilder {

        /**
         * KeyStore in an object form (already read from file)
         */
        private KeyStore keyStore;
        /**
         * Key alias within keystore
         */
        private String alias;
        /**
         * Key password
         */
        private char[] password;
        /**
         * Built PrivateKeyEntry
         */
        private PrivateKeyEntry privateKeyEntry;

        /**
         * Sets keystore
         * 
         * @param keyStore
         *            KeyStore
         * @return PrivateKeyEntryBuilder for chaining
         */
        public PrivateKeyEntryBuilder withKeyStore(KeyStore keyStore) {

            // The setters only store their arguments. Nothing is read from the key store until
            // build is called.
            this.keyStore = keyStore;
            return this;
        }

        /**
         * Sets alias
         * 
         * @param alias
         *            Alias
         * @return PrivateKeyEntryBuilder for chaining
         */
        public PrivateKeyEntryBuilder withAlias(String alias) {

            this.alias = alias;
            return this;
        }

        /**
         * Sets password
         * 
         * @param password
         *            Password
         * @return PrivateKeyEntryBuilder for chaining
         */
        public PrivateKeyEntryBuilder withPassword(char[] password) {

            // The caller's array is kept as is, not copied. Clearing that array before build means
            // the lookup runs with the cleared password.
            this.password = password;
            return this;
        }

        /**
         * Returns built object
         * 
         * @return PrivateKeyEntry
         * @throws Exception
         */
        public PrivateKeyEntry build() throws Exception {

            // Each call reads the entry from the key store again. Setters called between two
            // builds take effect in the next one.
            process();
            return privateKeyEntry;
        }

        /**
         * Builds the PrivateKeyEntry from a KeyStore object
         * 
         * @throws Exception
         */
        private void process() throws Exception {

            try {
                // getEntry returns null when the alias is absent. The cast passes null through, so
                // build then returns null without an error. An alias naming a certificate or
                // secret-key entry fails the cast with ClassCastException, which is wrapped below.
                privateKeyEntry = (PrivateKeyEntry) keyStore.getEntry(alias, new KeyStore.PasswordProtection(password));
            } catch (Exception ex) {

                // Every failure is reported as KEYSTORE_PRIVATEKEY_ENTRY_READ_FAILED with only the
                // alias as the message argument. This covers an unset key store, a wrong password
                // and a wrong entry type.
                throw new IdServerSsoCryptLibException(ex, ErrorCodeEnum.KEYSTORE_PRIVATEKEY_ENTRY_READ_FAILED,
                    new Object[]{alias});
            }
        }

        /**
         * Returns KeyStore
         * 
         * @return KeyStore
         */
        public KeyStore getKeyStore() {

            return keyStore;
        }

        /**
         * Returns alias
         * 
         * @return Alias
         */
        public String getAlias() {

            return alias;
        }

        /**
         * Returns password
         * 
         * @return Password
         */
        public char[] getPassword() {

            // Returns the stored array itself, so changes made by the caller reach this builder.
            return password;
        }

    }

    /**
     * Builder class for CertificateProvider
     */
    public static class Builder {

        /**
         * CertificateProvider object
         */
        private CertificateProvider certProvider;
        /**
         * Primary signing private key entry
         */
        private PrivateKeyEntry primarySigningPrivateKeyEntry;
        /**
         * Primary encryption private key entry
         */
        private PrivateKeyEntry primaryEncryptionPrivateKeyEntry;
        /**
         * Secondary signing private key entry
         */
        private PrivateKeyEntry secondarySigningPrivateKeyEntry;
        /**
         * Secondary encryption private key entry
         */
        private PrivateKeyEntry secondaryEncryptionPrivateKeyEntry;
        /**
         * Population of trusted signing certificates
         */
        private Map<String, X509Certificate> trustedPrimarySigningCertificateMap;
        /**
         * Population of trusted encryption certificates
         */
        private Map<String, X509Certificate> trustedPrimaryEncryptionCertificateMap;
        /**
         * Population of secondary trusted signing certificates
         */
        private Map<String, X509Certificate> trustedSecondarySigningCertificateMap;
        /**
         * Population of secondary trusted encryption certificates
         */
        private Map<String, X509Certificate> trustedSecondaryEncryptionCertificateMap;

        /**
         * Default constructor
         */
        public Builder() {

            // Starts from an empty provider. Anything not supplied through the with methods stays
            // at CertificateProvider's initial state.
            certProvider = new CertificateProvider();

        }

        /**
         * Constructor which sets existing CertificateProvider as the base (for example from an older configuration)
         * 
         * @param oldObj
         *            Existing object
         */
        public Builder(CertificateProvider oldObj) {

            // build mutates and returns this very object. Other holders of oldObj see the new keys
            // and maps. Inputs left unset keep oldObj's current values.
            certProvider = oldObj;
        }

        /**
         * Adds primary signing private key entry
         * 
         * @param primarySigningPrivateKeyEntry
         *            Private key entry
         */
        public Builder withPrimarySigningPrivateKeyEntry(PrivateKeyEntry primarySigningPrivateKeyEntry) {

            this.primarySigningPrivateKeyEntry = primarySigningPrivateKeyEntry;
            return this;
        }

        /**
         * Adds primary encryption private key entry
         * 
         * @param primaryEncryptionPrivateKeyEntry
         *            Private key entry
         */
        public Builder withPrimaryEncryptionPrivateKeyEntry(PrivateKeyEntry primaryEncryptionPrivateKeyEntry) {

            this.primaryEncryptionPrivateKeyEntry = primaryEncryptionPrivateKeyEntry;
            return this;
        }

        /**
         * Adds secondary signing private key entry
         * 
         * @param secondarySigningPrivateKeyEntry
         *            Private key entry
         */
        public Builder withSecondarySigningPrivateKeyEntry(PrivateKeyEntry secondarySigningPrivateKeyEntry) {

            this.secondarySigningPrivateKeyEntry = secondarySigningPrivateKeyEntry;
            return this;
        }

        /**
         * Adds secondary encryption private key entry
         * 
         * @param secondaryEncryptionPrivateKeyEntry
         *            Private key entry
         */
        public Builder withSecondaryEncryptionPrivateKeyEntry(PrivateKeyEntry secondaryEncryptionPrivateKeyEntry) {

            this.secondaryEncryptionPrivateKeyEntry = secondaryEncryptionPrivateKeyEntry;
            return this;
        }

        /**
         * Adds trusted primary signing certificate map
         * 
         * @param trustedPrimarySigningCertificateMap
         *            Trusted primary signing certificate map
         */
        public Builder withTrustedPrimarySigningCertificateMap(
            Map<String, X509Certificate> trustedPrimarySigningCertificateMap) {

            this.trustedPrimarySigningCertificateMap = trustedPrimarySigningCertificateMap;
            return this;
        }

        /**
         * Adds trusted primary encryption certificate map
         * 
         * @param trustedPrimaryEncryptionCertificateMap
         *            Trusted primary encryption certificate map
         */
        public Builder withTrustedPrimaryEncryptionCertificateMap(
            Map<String, X509Certificate> trustedPrimaryEncryptionCertificateMap) {

            this.trustedPrimaryEncryptionCertificateMap = trustedPrimaryEncryptionCertificateMap;
            return this;
        }

        /**
         * Adds trusted secondary signing certificate map
         * 
         * @param trustedSecondarySigningCertificateMap
         *            Trusted secondary signing certificate map
         */
        public Builder withTrustedSecondarySigningCertificateMap(
            Map<String, X509Certificate> trustedSecondarySigningCertificateMap) {

            this.trustedSecondarySigningCertificateMap = trustedSecondarySigningCertificateMap;
            return this;
        }

        /**
         * Adds trusted secondary encryption certificate map
         * 
         * @param trustedSecondaryEncryptionCertificateMap
         *            Trusted secondary encryption certificate map
         */
        public Builder withTrustedSecondaryEncryptionCertificateMap(
            Map<String, X509Certificate> trustedSecondaryEncryptionCertificateMap) {

            this.trustedSecondaryEncryptionCertificateMap = trustedSecondaryEncryptionCertificateMap;
            return this;
        }

        /**
         * Returns built object
         * 
         * @return Built object
         */
        public CertificateProvider build() {

            // Applies all collected inputs on every call. Building twice applies the same values
            // to the same provider again.
            process();
            return certProvider;
        }

        /**
         * Builds certificate provider with the data entered.
         */
        private void process() {

            // Each step touches only provider fields whose input is non-null. An unset input
            // therefore never clears a value already present in a base provider.
            setSigningKeys();
            setEncryptionKeys();
            setTrustedSigningCertificateMaps();
            setTrustedEncryptionCertificateMaps();
        }

        /**
         * Sets signing keys
         */
        private void setSigningKeys() {

            // The key and its certificate are always taken from the same entry, so they stay a
            // matching pair.
            if (primarySigningPrivateKeyEntry != null) {
                certProvider.setSigningKey(primarySigningPrivateKeyEntry.getPrivateKey());
                // Assumes the entry holds an X.509 certificate. Any other certificate type throws
                // ClassCastException, which is not wrapped here.
                certProvider.setSigningKeyCertificate((X509Certificate) primarySigningPrivateKeyEntry.getCertificate());
            }
            if (secondarySigningPrivateKeyEntry != null) {
                certProvider.setSecondarySigningKey(secondarySigningPrivateKeyEntry.getPrivateKey());
                certProvider.setSecondarySigningKeyCertificate((X509Certificate) secondarySigningPrivateKeyEntry
                    .getCertificate());
            }
        }

        /**
         * Sets encryption keys
         */
        private void setEncryptionKeys() {

            if (primaryEncryptionPrivateKeyEntry != null) {
                certProvider.setEncryptionKey(primaryEncryptionPrivateKeyEntry.getPrivateKey());
                certProvider
                    .setEncryptionKeyCertificate((X509Certificate) primaryEncryptionPrivateKeyEntry.getCertificate());
            }
            if (secondaryEncryptionPrivateKeyEntry != null) {
                certProvider.setSecondaryEncryptionKey(secondaryEncryptionPrivateKeyEntry.getPrivateKey());
                certProvider.setSecondaryEncryptionKeyCertificate((X509Certificate) secondaryEncryptionPrivateKeyEntry
                    .getCertificate());
            }
        }

        /**
         * Sets trusted signing certificate maps
         */
        private void setTrustedSigningCertificateMaps() {

            // A non-null map replaces the existing one even when it is empty. An empty map
            // therefore removes all trusted signing certificates from a base provider.
            if (trustedPrimarySigningCertificateMap != null) {
                certProvider.setTrustedSigningCertificateMap(trustedPrimarySigningCertificateMap);
            }

            if (trustedSecondarySigningCertificateMap != null) {
                certProvider.setSecondarySigningCertificateMap(trustedSecondarySigningCertificateMap);
            }
        }

        /**
         * Sets trusted encryption certificate maps
         */
        private void setTrustedEncryptionCertificateMaps() {

            // As with the signing maps, an empty but non-null map replaces the existing one. Only
            // null leaves it untouched.
            if (trustedPrimaryEncryptionCertificateMap != null) {
                certProvider.setTrustedEncryptionCertificateMap(trustedPrimaryEncryptionCertificateMap);
            }

            if (trustedSecondaryEncryptionCertificateMap != null) {
                certProvider.setSecondaryEncryptionCertificateMap(trustedSecondaryEncryptionCertificateMap);
            }

        }
    }
}
