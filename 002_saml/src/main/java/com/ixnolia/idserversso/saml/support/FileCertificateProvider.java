/*
 * Loads trusted X.509 certificates and private key entries from keystore files and serves them by
 * issuer name for SAML signing and encryption. Setters record a file, a store type and passwords
 * for each store; init then opens every configured store once and fills the certificate maps and
 * key entries that the getters read. The order inside init matters: the signing certificate map
 * must exist before any private key store is read, because reading a private key store also adds
 * all of its certificates to that map. Every load failure is rethrown as an IdServerSamlException
 * with CERTIFICATE_PROVIDER_CANNOT_BE_INITIATED.
 */
package com.ixnolia.idserversso.saml.support;

import com.ixnolia.idserversso.saml.ICertificateProvider;
import com.ixnolia.idserversso.saml.IdServerSamlErrorCodeEnum;
import com.ixnolia.idserversso.saml.IdServerSamlException;
import com.ixnolia.idserversso.utils.log.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.KeyStoreException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;

/**
 * Certificate and key provider backed by JKS or PKCS12 files, configured through setters and
 * filled by init. Primary and secondary variants share the same loading code, but a secondary
 * store is read only when its file is set.
 */
@Deprecated
public class FileCertificateProvider implements ICertificateProvider {
    /**
     * These two constants hold the only store type strings that createKeyStore accepts; that
     * method compares against equal literals, so the match is exact and case-sensitive.
     */
    public static final String       KEYSTORE_TYPE_PKCS12 = "PKCS12";
    public static final String       KEYSTORE_TYPE_JKS    = "JKS";
    private static Logger            logger               = LogUtils.getLogger("FileCertificateProvider");
    private File                     signingCertificateKeyStoreFile;
    private String                   signingCertificateKeyStoreType;
    private String                   signingCertificateStorePassword;
    private File                     secondarySigningCertificateKeyStoreFile;
    private String                   secondarySigningCertificateKeyStoreType;
    private String                   secondarySigningCertificateStorePassword;
    private File                     encryptionCertificateKeyStoreFile;
    private String                   encryptionCertificateKeyStoreType;
    private String                   encryptionCertificateStorePassword;
    private File                     secondaryEncryptionCertificateKeyStoreFile;
    private String                   secondaryEncryptionCertificateKeyStoreType;
    private String                   secondaryEncryptionCertificateStorePassword;
    private String                   issuerAlias;
    private File                     privateSigningKeyStoreFile;
    private String                   privateSigningKeyStoreType;
    private String                   privateSigningStorePassword;
    private String                   privateSigningKeyPassword;
    private File                     privateEncryptionKeyStoreFile;
    private String                   privateEncryptionKeyStoreType;
    private String                   privateEncryptionStorePassword;
    private String                   privateEncryptionKeyPassword;
    private File                     secondaryPrivateEncryptionKeyStoreFile;
    private String                   secondaryPrivateEncryptionKeyStoreType;
    private String                   secondaryPrivateEncryptionStorePassword;
    private String                   secondaryprivateEncryptionKeyPassword;
    /**
     * Filled by getPrivateKey and null when no file is set or when no alias equals issuerAlias.
     */
    private PrivateKeyEntry          signingPrivateKey;
    private PrivateKeyEntry          encryptionPrivateKey;
    private PrivateKeyEntry          secondaryEncryptionPrivateKey;
    /**
     * Keyed by keystore alias. After init it holds the certificates of the signing certificate
     * store and also every certificate found in each private key store that was read, because
     * getPrivateKey adds its aliases here.
     */
    private Map<String, X509Certificate> signingCertificateMap;
    private Map<String, X509Certificate> encryptionCertificateMap;
    /**
     * Stays null when no secondary file is configured, unlike the primary maps, which become empty
     * maps. The secondary getters therefore check for null.
     */
    private Map<String, X509Certificate> secondarySigningCertificateMap;
    private Map<String, X509Certificate> secondaryEncryptionCertificateMap;

    /**
     * Strict lookup: an unknown issuer name, or an alias whose stored certificate value is null,
     * raises CERTIFICATE_PROVIDER_NOT_SUPPORTED_ISSUER_NAME instead of returning null. init must
     * have run first, otherwise the map field is still null.
     */
    public X509Certificate getTrustedSigningCertificate(String issuerName) {
        X509Certificate x509Certificate = this.signingCertificateMap.get(issuerName);

        if (x509Certificate == null) {
            throw new IdServerSamlException(IdServerSamlErrorCodeEnum.CERTIFICATE_PROVIDER_NOT_SUPPORTED_ISSUER_NAME, new Object[]{issuerName});
        }
        return x509Certificate;
    }

    /**
     * Same strict rule as the signing lookup, but against certificates from the encryption
     * certificate store only; private key stores never add to this map.
     */
    public X509Certificate getTrustedEncryptionCertificate(String issuerName) {
        X509Certificate x509Certificate = this.encryptionCertificateMap.get(issuerName);

        if (x509Certificate == null) {
            throw new IdServerSamlException(IdServerSamlErrorCodeEnum.CERTIFICATE_PROVIDER_NOT_SUPPORTED_ISSUER_NAME, new Object[]{issuerName});
        }
        return x509Certificate;
    }

    /**
     * Lenient lookup: null when no secondary store was configured or the alias is absent, so
     * callers must treat the secondary certificate as optional.
     */
    public X509Certificate getSecondarySigningCertificate(String issuerName) {
        return this.secondarySigningCertificateMap != null ? this.secondarySigningCertificateMap.get(issuerName) : null;
    }

    public X509Certificate getSecondaryEncryptionCertificate(String issuerName) {
        return this.secondaryEncryptionCertificateMap != null ? this.secondaryEncryptionCertificateMap.get(issuerName) : null;
    }

    /**
     * The key is null when no signing key store is configured or when no alias matched issuerAlias
     * during init.
     */
    public PrivateKey getSigningKey() {
        return this.signingPrivateKey != null ? this.signingPrivateKey.getPrivateKey() : null;
    }

    public PrivateKey getEncryptionKey() {
        return this.encryptionPrivateKey != null ? this.encryptionPrivateKey.getPrivateKey() : null;
    }

    public PrivateKey getSecondaryEncryptionKey() {
        return this.secondaryEncryptionPrivateKey != null ? this.secondaryEncryptionPrivateKey.getPrivateKey() : null;
    }

    /**
     * Gives the certificate stored with the signing key entry, cast to X509Certificate, so it
     * pairs with the key returned by getSigningKey.
     */
    public X509Certificate getSigningKeyCertificate() {
        return this.signingPrivateKey != null ? (X509Certificate) this.signingPrivateKey.getCertificate() : null;
    }

    public X509Certificate getEncryptionKeyCertificate() {
        return this.encryptionPrivateKey != null ? (X509Certificate) this.encryptionPrivateKey.getCertificate() : null;
    }

    /**
     * Reads every configured store and replaces all maps and key entries, so setter changes take
     * effect only when init is called again. The secondary log messages are written even when the
     * matching file is null and nothing is read.
     */
    public void init() {
        logger.info("loadCertificateMap - Loading signing certificate map");
        // Must come before the getPrivateKey calls below: getPrivateKey puts certificates into
        // this map and would fail if the map were still null.
        this.signingCertificateMap = loadCertificateMap(this.signingCertificateKeyStoreFile, this.signingCertificateKeyStoreType, this.signingCertificateStorePassword);

        logger.info("loadCertificateMap - Loading encrypting certificate map");
        this.encryptionCertificateMap = loadCertificateMap(this.encryptionCertificateKeyStoreFile, this.encryptionCertificateKeyStoreType, this.encryptionCertificateStorePassword);

        logger.info("loadCertificateMap - Loading secondary signing certificate map");
        if (this.secondarySigningCertificateKeyStoreFile != null) {

            this.secondarySigningCertificateMap = loadCertificateMap(this.secondarySigningCertificateKeyStoreFile, this.secondarySigningCertificateKeyStoreType, this.secondarySigningCertificateStorePassword);

        }

        logger.info("loadCertificateMap - Loading secondary encrypting certificate map");
        if (this.secondaryEncryptionCertificateKeyStoreFile != null) {

            this.secondaryEncryptionCertificateMap = loadCertificateMap(this.secondaryEncryptionCertificateKeyStoreFile, this.secondaryEncryptionCertificateKeyStoreType, this.secondaryEncryptionCertificateStorePassword);

        }

        logger.info("loadCertificateMap - Loading the signing PK");
        // issuerAlias must already be set, because only the entry whose alias equals it is
        // returned. Example: with aliases "a" and "b" and issuerAlias "b", the key of "b" is kept
        // and both certificates land in the signing map.
        this.signingPrivateKey = getPrivateKey(this.privateSigningKeyStoreFile, this.privateSigningKeyStoreType, this.privateSigningStorePassword, this.privateSigningKeyPassword);

        logger.info("loadCertificateMap - Loading the encrypting PK");
        // The encryption key store also goes through getPrivateKey, so its certificates become
        // trusted signing certificates as well. Its key is chosen by the same issuerAlias.
        this.encryptionPrivateKey = getPrivateKey(this.privateEncryptionKeyStoreFile, this.privateEncryptionKeyStoreType, this.privateEncryptionStorePassword, this.privateEncryptionKeyPassword);

        logger.info("loadCertificateMap - Loading the secondary encrypting PK");
        // There is no secondary signing key; only a secondary encryption key can be loaded.
        if (this.secondaryPrivateEncryptionKeyStoreFile != null) {

            this.secondaryEncryptionPrivateKey = getPrivateKey(this.secondaryPrivateEncryptionKeyStoreFile, this.secondaryPrivateEncryptionKeyStoreType, this.secondaryPrivateEncryptionStorePassword, this.secondaryprivateEncryptionKeyPassword);

        }
    }

    public String getIssuerAlias() {
        return this.issuerAlias;
    }

    /**
     * Read by getPrivateKey during init to pick the key entry, so it must be set before init.
     */
    public void setIssuerAlias(String issuerAlias) {
        this.issuerAlias = issuerAlias;
    }

    public File getSigningCertificateKeyStoreFile() {
        return this.signingCertificateKeyStoreFile;
    }

    /**
     * Like the other setters, this only stores the value; no file is opened until init runs.
     */
    public void setSigningCertificateKeyStoreFile(File keyStoreFile) {
        this.signingCertificateKeyStoreFile = keyStoreFile;
    }

    public File getSigningPrivateKeyStoreFile() {
        return this.privateSigningKeyStoreFile;
    }

    public void setSigningPrivateKeyStoreFile(File keyStoreFile) {
        this.privateSigningKeyStoreFile = keyStoreFile;
    }

    public String getSigningPrivateKeyPassword() {
        return this.privateSigningKeyPassword;
    }

    public void setSigningPrivateKeyPassword(String keyPassword) {
        this.privateSigningKeyPassword = keyPassword;
    }

    public String getSigningPrivateStorePassword() {
        return this.privateSigningStorePassword;
    }

    public void setSigningPrivateStorePassword(String storePassword) {
        this.privateSigningStorePassword = storePassword;
    }

    public String getSigningCertificateStorePassword() {
        return this.signingCertificateStorePassword;
    }

    public void setSigningCertificateStorePassword(String storePassword) {
        this.signingCertificateStorePassword = storePassword;
    }

    public File getSecondarySigningCertificateKeyStoreFile() {
        return this.secondarySigningCertificateKeyStoreFile;
    }

    public void setSecondarySigningCertificateKeyStoreFile(File secondarySigningCertificateKeyStoreFile) {
        this.secondarySigningCertificateKeyStoreFile = secondarySigningCertificateKeyStoreFile;
    }

    public String getSecondarySigningCertificateKeyStoreType() {
        return this.secondarySigningCertificateKeyStoreType;
    }

    public void setSecondarySigningCertificateKeyStoreType(String secondarySigningCertificateKeyStoreType) {
        this.secondarySigningCertificateKeyStoreType = secondarySigningCertificateKeyStoreType;
    }

    public String getSecondarySigningCertificateStorePassword() {
        return this.secondarySigningCertificateStorePassword;
    }

    public void setSecondarySigningCertificateStorePassword(String secondarySigningCertificateStorePassword) {
        this.secondarySigningCertificateStorePassword = secondarySigningCertificateStorePassword;
    }

    public String getSigningCertificateKeyStoreType() {
        return this.signingCertificateKeyStoreType;
    }

    public void setSigningCertificateKeyStoreType(String keyStoreType) {
        this.signingCertificateKeyStoreType = keyStoreType;
    }

    public String getSigningPrivateKeyStoreType() {
        return this.privateSigningKeyStoreType;
    }

    public void setSigningPrivateKeyStoreType(String keyStoreType) {
        this.privateSigningKeyStoreType = keyStoreType;
    }

    public File getEncryptionCertificateKeyStoreFile() {
        return this.encryptionCertificateKeyStoreFile;
    }

    public void setEncryptionCertificateKeyStoreFile(File keyStoreFile) {
        this.encryptionCertificateKeyStoreFile = keyStoreFile;
    }

    public File getEncryptionPrivateKeyStoreFile() {
        return this.privateEncryptionKeyStoreFile;
    }

    public void setEncryptionPrivateKeyStoreFile(File keyStoreFile) {
        this.privateEncryptionKeyStoreFile = keyStoreFile;
    }

    public String getEncryptionPrivateKeyPassword() {
        return this.privateEncryptionKeyPassword;
    }

    public void setEncryptionPrivateKeyPassword(String keyPassword) {
        this.privateEncryptionKeyPassword = keyPassword;
    }

    public File getSecondaryPrivateEncryptionKeyStoreFile() {
        return this.secondaryPrivateEncryptionKeyStoreFile;
    }

    public void setSecondaryPrivateEncryptionKeyStoreFile(File secondaryPrivateEncryptionKeyStoreFile) {
        this.secondaryPrivateEncryptionKeyStoreFile = secondaryPrivateEncryptionKeyStoreFile;
    }

    public String getSecondaryPrivateEncryptionKeyStoreType() {
        return this.secondaryPrivateEncryptionKeyStoreType;
    }

    public void setSecondaryPrivateEncryptionKeyStoreType(String secondaryPrivateEncryptionKeyStoreType) {
        this.secondaryPrivateEncryptionKeyStoreType = secondaryPrivateEncryptionKeyStoreType;
    }

    public String getSecondaryPrivateEncryptionStorePassword() {
        return this.secondaryPrivateEncryptionStorePassword;
    }

    public void setSecondaryPrivateEncryptionStorePassword(String secondaryPrivateEncryptionStorePassword) {
        this.secondaryPrivateEncryptionStorePassword = secondaryPrivateEncryptionStorePassword;
    }

    /**
     * The lowercase p in this accessor name matches its field, so bean configuration has to use
     * that spelling.
     */
    public String getSecondaryprivateEncryptionKeyPassword() {
        return this.secondaryprivateEncryptionKeyPassword;
    }

    public void setSecondaryprivateEncryptionKeyPassword(String secondaryprivateEncryptionKeyPassword) {
        this.secondaryprivateEncryptionKeyPassword = secondaryprivateEncryptionKeyPassword;
    }

    public String getEncryptionPrivateStorePassword() {
        return this.privateEncryptionStorePassword;
    }

    public void setEncryptionPrivateStorePassword(String storePassword) {
        this.privateEncryptionStorePassword = storePassword;
    }

    public String getEncryptionCertificateStorePassword() {
        return this.encryptionCertificateStorePassword;
    }

    public void setEncryptionCertificateStorePassword(String storePassword) {
        this.encryptionCertificateStorePassword = storePassword;
    }

    public File getSecondaryEncryptionCertificateKeyStoreFile() {
        return this.secondaryEncryptionCertificateKeyStoreFile;
    }

    public void setSecondaryEncryptionCertificateKeyStoreFile(File secondaryEncryptionCertificateKeyStoreFile) {
        this.secondaryEncryptionCertificateKeyStoreFile = secondaryEncryptionCertificateKeyStoreFile;
    }

    public String getSecondaryEncryptionCertificateKeyStoreType() {
        return this.secondaryEncryptionCertificateKeyStoreType;
    }

    public void setSecondaryEncryptionCertificateKeyStoreType(String secondaryEncryptionCertificateKeyStoreType) {
        this.secondaryEncryptionCertificateKeyStoreType = secondaryEncryptionCertificateKeyStoreType;
    }

    public String getSecondaryEncryptionCertificateStorePassword() {
        return this.secondaryEncryptionCertificateStorePassword;
    }

    public void setSecondaryEncryptionCertificateStorePassword(String secondaryEncryptionCertificateStorePassword) {
        this.secondaryEncryptionCertificateStorePassword = secondaryEncryptionCertificateStorePassword;
    }

    public String getEncryptionCertificateKeyStoreType() {
        return this.encryptionCertificateKeyStoreType;
    }

    public void setEncryptionCertificateKeyStoreType(String keyStoreType) {
        this.encryptionCertificateKeyStoreType = keyStoreType;
    }

    public String getEncryptionPrivateKeyStoreType() {
        return this.privateEncryptionKeyStoreType;
    }

    public void setEncryptionPrivateKeyStoreType(String keyStoreType) {
        this.privateEncryptionKeyStoreType = keyStoreType;
    }

    /**
     * Maps the configured type string to a KeyStore instance. Any other value, including null or
     * "jks", throws CERTIFICATE_PROVIDER_NOT_SUPPORTED_STORE_TYPE. When this is called from the
     * loaders, that exception is caught and rewrapped as CANNOT_BE_INITIATED.
     */
    private KeyStore createKeyStore(String certificateKeyStoreType) throws KeyStoreException, NoSuchProviderException {
        if ("PKCS12".equals(certificateKeyStoreType)) {
            return KeyStore.getInstance("PKCS12");
        }
        if ("JKS".equals(certificateKeyStoreType)) {
            return KeyStore.getInstance("JKS");
        }

        throw new IdServerSamlException(IdServerSamlErrorCodeEnum.CERTIFICATE_PROVIDER_NOT_SUPPORTED_STORE_TYPE, new Object[]{certificateKeyStoreType});
    }

    /**
     * Returns an alias-to-certificate map for one store. A null file gives an empty map, so
     * lookups fail later with the issuer-name error rather than failing now. Any failure to
     * create, read or unlock the store is wrapped and thrown.
     */
    private Map<String, X509Certificate> loadCertificateMap(File certificateKeyStoreFile, String certificateKeyStoreType, String certificateStorePassword) {
        Map<String, X509Certificate> certMapToLoad = new HashMap<String, X509Certificate>();

        if (certificateKeyStoreFile == null) {

            logger.info("loadCertificateMap - No certificateKeyStore defined.");
            return certMapToLoad;
        }

        logger.info("loadCertificateMap - Loading KeyStore of type {} from file: {}.", certificateKeyStoreType, certificateKeyStoreFile.getPath());
        FileInputStream fileInputStream = null;
        try {
            KeyStore keyStore = createKeyStore(certificateKeyStoreType);
            fileInputStream = new FileInputStream(certificateKeyStoreFile);
            // The store password must not be null: calling toCharArray on null throws, and the
            // catch below turns that into CANNOT_BE_INITIATED.
            keyStore.load(fileInputStream, certificateStorePassword.toCharArray());

            Enumeration<String> aliases = keyStore.aliases();
            // Collections.list copies the alias enumeration into a list so the for-each loop can
            // walk it. Aliases are unique within one store, so no entry is overwritten here.
            for (String alias : Collections.list(aliases)) {
                logger.debug("loadCertificateMap - Found certificate alias: {}", alias);

                // For a key entry, getCertificate returns the first certificate of its chain. For
                // an alias without a certificate it returns null, and HashMap stores that null
                // value.
                certMapToLoad.put(alias, (X509Certificate) keyStore.getCertificate(alias));
            }

        } catch (Throwable t) {

            throw new IdServerSamlException(t, IdServerSamlErrorCodeEnum.CERTIFICATE_PROVIDER_CANNOT_BE_INITIATED, new Object[]{t.getMessage()});
        } finally {
            // closeQuietly accepts null, which covers failures that happen before the stream is
            // opened, and it suppresses close errors so they cannot hide the main exception.
            IOUtils.closeQuietly(fileInputStream);
        }

        return certMapToLoad;

    }

    /**
     * Returns the private key entry whose alias equals issuerAlias, or null when no file is set or
     * no alias matches. As a side effect it adds every certificate of the store to
     * signingCertificateMap, overwriting entries that have the same alias.
     */
    private PrivateKeyEntry getPrivateKey(File keyStoreFile, String keyStoreType, String storePassword, String keyPassword) {
        if (keyStoreFile == null) {

            logger.info("getPrivateKey - No privateKeyStore defined.");
            return null;
        }

        // Uses the Object-array form of the logger so that all three values fill the message
        // placeholders.
        logger.info("getPrivateKey - Loading KeyStore of type {} from file: {}. IssuerAlias: {}", new Object[]{keyStoreType, keyStoreFile.getPath(), this.issuerAlias});
        PrivateKeyEntry keyToReturn = null;
        FileInputStream fileInputStream = null;
        try {
            KeyStore keyStore = createKeyStore(keyStoreType);
            fileInputStream = new FileInputStream(keyStoreFile);
            keyStore.load(fileInputStream, storePassword.toCharArray());

            Enumeration<String> aliases = keyStore.aliases();

            // every certificate of the key store is also trusted for signing; the key itself is taken by issuer alias
            for (String alias : Collections.list(aliases)) {
                logger.debug("getPrivateKey - Found certificate alias: {}", alias);

                // Requires signingCertificateMap to have been created already, which init
                // guarantees by loading it first. An equal alias from an earlier store is replaced
                // by this store's certificate.
                this.signingCertificateMap.put(alias, (X509Certificate) keyStore.getCertificate(alias));

                // The comparison is exact. A null issuerAlias never matches, so the method then
                // returns null without raising an error.
                if (alias.equals(this.issuerAlias)) {

                    logger.debug("getPrivateKey - Found private key for alias: {}", alias);
                    // The key password is needed only when an alias matches. A wrong password, a
                    // null password or a non-key entry at that alias throws inside the try, and
                    // the failure is rethrown as CANNOT_BE_INITIATED.
                    keyToReturn = (PrivateKeyEntry) keyStore.getEntry(alias, new KeyStore.PasswordProtection(keyPassword.toCharArray()));
                }
            }

        } catch (Throwable t) {

            // All failures, including a bad store password or a missing file, lose their specific
            // type here; only the message is carried in the error arguments, while the cause is
            // kept as t.
            throw new IdServerSamlException(t, IdServerSamlErrorCodeEnum.CERTIFICATE_PROVIDER_CANNOT_BE_INITIATED, new Object[]{t.getMessage()});
        } finally {
            IOUtils.closeQuietly(fileInputStream);
        }

        // A null result is not an error here. Callers see it only when getSigningKey or
        // getEncryptionKey later returns null.
        return keyToReturn;
    }
}
