/*
 * Builds a CertificateProvider for one issuer from configured key stores and certificate files,
 * then serves its signing and encryption keys and trusted certificates. Configuration arrives
 * through setters, and init() must run after the last of them. It checks the issuer name, loads
 * the mandatory signing key and the optional encryption and secondary keys through
 * getPrivateKeyEntry, and turns issuer-to-file path maps into certificates with
 * extractCertificate. Every public key or certificate lookup first calls initCheck, so each throws
 * while the provider is null. Most setters call reset(), which discards the built provider and
 * requires another init().
 */
package com.ixnolia.idserversso.commons.crypt;

import com.ixnolia.idserversso.saml.ICertificateProvider;
import com.ixnolia.idserversso.saml.IdServerSamlErrorCodeEnum;
import com.ixnolia.idserversso.saml.IdServerSamlException;
import com.ixnolia.idserversso.saml.support.CertificateProvider;
import com.ixnolia.idserversso.utils.crypt.KeyStoreUtils;
import com.ixnolia.idserversso.utils.file.FileUtils;
import com.ixnolia.idserversso.utils.log.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

/**
 * Implements ICertificateProvider by delegating to a CertificateProvider built in init(); the
 * fields below hold only configuration and the key entries init() loads.
 */
public class SwTokenCertificateProvider implements ICertificateProvider {
    private Logger logger = LogUtils.getLogger(getClass());
    /**
     * Built by init() and set back to null by reset(); null is the not-initialized state that
     * initCheck rejects.
     */
    private CertificateProvider certificateProvider;

    /**
     * Issuer-to-certificate maps supplied ready-made; init() hands each non-null one to the
     * provider after any file-based maps of the same kind.
     */
    private Map<String, X509Certificate> trustedEncryptionCertificateMap;
    private Map<String, X509Certificate> trustedSigningCertificateMap;
    private Map<String, X509Certificate> secondaryEncryptionCertificateMap;
    private Map<String, X509Certificate> secondarySigningCertificateMap;
    /**
     * Issuer-to-file-path maps that init() turns into certificates. There is no path map for
     * secondary encryption certificates, so those come only from
     * secondaryEncryptionCertificateMap.
     */
    private Map<String, String> trustedEncryptionCertificatePathMap;
    private Map<String, String> trustedSigningCertificatePathMap;
    private Map<String, String> secondarySigningCertificatePathMap;
    /**
     * Required: init() rejects a blank value, and it is passed to CertificateProvider and to both
     * KeyStoreUtils calls when a key store is read.
     */
    private String issuerName;
    /**
     * Entries may be injected by setter; when null, init() loads them from the matching path and
     * password fields and stores the result back here, so a later init() reuses the loaded entry
     * instead of rereading the file, even if the path has since changed.
     */
    private KeyStore.PrivateKeyEntry encryptionPrivateKeyEntry;
    private KeyStore.PrivateKeyEntry signingPrivateKeyEntry;
    private KeyStore.PrivateKeyEntry secondaryEncryptionPrivateKeyEntry;
    private KeyStore.PrivateKeyEntry secondarySigningPrivateKeyEntry;

    /**
     * Per key store: file path, store password and key password, read by getPrivateKeyEntry only
     * while the matching entry field is null.
     */
    private String encryptionPrivateKeyStoreFilePath;
    private String encryptionPrivateKeyStorePassword;
    private String encryptionPrivateKeyKeyPassword;
    private String signingPrivateKeyStoreFilePath;
    private String signingPrivateKeyStorePassword;
    private String signingPrivateKeyKeyPassword;
    private String secondaryEncryptionPrivateKeyStoreFilePath;
    private String secondaryEncryptionPrivateKeyStorePassword;
    private String secondaryEncryptionPrivateKeyKeyPassword;
    private String secondarySigningPrivateKeyStoreFilePath;
    private String secondarySigningPrivateKeyStorePassword;
    private String secondarySigningPrivateKeyKeyPassword;

    // ===========================================
    // ICertificateProvider overrides
    // ===========================================

    public void init() {
        // Checked first because the issuer name is needed to build the provider and to read every
        // key store.
        if (StringUtils.isBlank(issuerName)) {
            throw new IdServerSamlException(IdServerSamlErrorCodeEnum.CERTIFICATE_PROVIDER_BLANK_ISSUER_NAME);
        }
        // A fresh provider per call; everything below configures only this instance.
        certificateProvider = new CertificateProvider(issuerName);

        logger.info("init - Loading the signing private key");
        // The signing key is mandatory: with no injected entry and a blank
        // signingPrivateKeyStoreFilePath, getPrivateKeyEntry throws
        // PRIVATE_KEY_FILE_IS_NOT_PROVIDED and init() stops here.
        signingPrivateKeyEntry = getPrivateKeyEntry(signingPrivateKeyEntry, signingPrivateKeyStoreFilePath,
                signingPrivateKeyStorePassword, signingPrivateKeyKeyPassword);
        certificateProvider.setSigningKey(signingPrivateKeyEntry.getPrivateKey());
        logger.info("init - Loading the signing certificate");
        // The certificate stored with the private key in the key store entry is cast to
        // X509Certificate and used as the signing certificate.
        certificateProvider.setSigningKeyCertificate((X509Certificate) signingPrivateKeyEntry.getCertificate());
        //Secondary SigningPrivate key
        logger.info("init - Loading the secondary signing private key");
        // Optional keys load only when a path is set; a blank but non-null path still reaches
        // getPrivateKeyEntry and throws there. An injected entry is applied even when the path is
        // null.
        if (secondarySigningPrivateKeyStoreFilePath != null) {
            secondarySigningPrivateKeyEntry = getPrivateKeyEntry(secondarySigningPrivateKeyEntry,
                    secondarySigningPrivateKeyStoreFilePath, secondarySigningPrivateKeyStorePassword,
                    secondarySigningPrivateKeyKeyPassword);
        }
        // Tested on the entry rather than the path, so an entry set directly through
        // setSecondarySigningPrivateKeyEntry is also applied.
        if (secondarySigningPrivateKeyEntry != null) {
            certificateProvider.setSecondarySigningKey(secondarySigningPrivateKeyEntry.getPrivateKey());
        }
        //Secondary Signing certificate
        logger.info("init - Loading the secondary signing certificate");
        if (secondarySigningPrivateKeyEntry != null) {
            certificateProvider.setSecondarySigningKeyCertificate(
                    (X509Certificate) secondarySigningPrivateKeyEntry.getCertificate());
        }
        //Encryption private key
        logger.info("init - Loading the encrypting private key");
        // Same pattern as the secondary signing key: with neither a path nor an injected entry, no
        // encryption key or certificate is set on the provider.
        if (encryptionPrivateKeyStoreFilePath != null) {
            encryptionPrivateKeyEntry = getPrivateKeyEntry(encryptionPrivateKeyEntry,
                    encryptionPrivateKeyStoreFilePath, encryptionPrivateKeyStorePassword,
                    encryptionPrivateKeyKeyPassword);
        }
        if (encryptionPrivateKeyEntry != null) {
            certificateProvider.setEncryptionKey(encryptionPrivateKeyEntry.getPrivateKey());
        }
        //Encryption certificate
        logger.info("init - Loading the encrypting certificate");
        if (encryptionPrivateKeyEntry != null) {
            certificateProvider.setEncryptionKeyCertificate(
                    (X509Certificate) encryptionPrivateKeyEntry.getCertificate());
        }
        //Secondary encryption private key
        logger.info("init - Loading the secondary encrypting private key");
        // The secondary encryption key follows the same rule: path or injected entry, otherwise
        // nothing is set.
        if (secondaryEncryptionPrivateKeyStoreFilePath != null) {
            secondaryEncryptionPrivateKeyEntry = getPrivateKeyEntry(secondaryEncryptionPrivateKeyEntry,
                    secondaryEncryptionPrivateKeyStoreFilePath, secondaryEncryptionPrivateKeyStorePassword,
                    secondaryEncryptionPrivateKeyKeyPassword);
        }
        if (secondaryEncryptionPrivateKeyEntry != null) {
            certificateProvider.setSecondaryEncryptionKey(secondaryEncryptionPrivateKeyEntry.getPrivateKey());
        }
        //Secondary Encryption certificate
        logger.info("init - Loading the secondary encrypting certificate");
        if (secondaryEncryptionPrivateKeyEntry != null) {
            certificateProvider.setSecondaryEncryptionKeyCertificate(
                    (X509Certificate) secondaryEncryptionPrivateKeyEntry.getCertificate());
        }

        //Trusted signing certificates from file
        if (trustedSigningCertificatePathMap != null) {
            // File-based maps are added before the directly supplied ones; when both name the same
            // issuer, which certificate is kept is decided by CertificateProvider's add methods.
            logger.info("init - Adding signing certificate map to certificateProvider from external properties file");
            // A missing or unreadable file throws out of init(), and no part of that path map is
            // added.
            certificateProvider.addTrustedSigningCertificate(
                    loadTrustedCertificateMapByIssuerAndPath(trustedSigningCertificatePathMap));
        }
        //Trusted encryption certificates from file
        if (trustedEncryptionCertificatePathMap != null) {
            logger.info("init - Adding encryption certificate map to certificateProvider from external properties file");
            certificateProvider.addTrustedEncryptionCertificate(loadTrustedCertificateMapByIssuerAndPath(
                    trustedEncryptionCertificatePathMap));
        }
        //Trusted secondary signing certificates
        if (secondarySigningCertificatePathMap != null) {
            logger.info("init - Adding secondary signing certificate map to certificateProvider from external properties file");
            certificateProvider.addSecondarySigningCertificate(loadTrustedCertificateMapByIssuerAndPath(
                    secondarySigningCertificatePathMap));
        }
        //Trusted certificates
        if (trustedSigningCertificateMap != null) {
            // Direct maps are passed without any check of their contents.
            logger.info("init - Adding signing certificate map to certificateProvider directly");
            certificateProvider.addTrustedSigningCertificate(trustedSigningCertificateMap);
        }
        if (trustedEncryptionCertificateMap != null) {
            logger.info("init - Adding encryption certificate map to certificateProvider directly");
            certificateProvider.addTrustedEncryptionCertificate(trustedEncryptionCertificateMap);
        }
        if (secondarySigningCertificateMap != null) {
            logger.info("init - Adding secondary signing certificate map to certificateProvider directly");
            certificateProvider.addSecondarySigningCertificate(secondarySigningCertificateMap);
        }
        if (secondaryEncryptionCertificateMap != null) {
            logger.info("init - Adding secondary encryption certificate map to certificateProvider directly");
            certificateProvider.addSecondaryEncryptionCertificate(secondaryEncryptionCertificateMap);
        }
    }

    /**
     * Returns whatever the provider holds; setEncryptionKey is called in init() only when an
     * encryption entry exists.
     */
    public PrivateKey getEncryptionKey() {
        initCheck();
        return certificateProvider.getEncryptionKey();
    }

    public X509Certificate getEncryptionKeyCertificate() {
        initCheck();
        return certificateProvider.getEncryptionKeyCertificate();
    }

    public PrivateKey getSigningKey() {
        initCheck();
        return certificateProvider.getSigningKey();
    }

    public X509Certificate getSigningKeyCertificate() {
        initCheck();
        return certificateProvider.getSigningKeyCertificate();
    }

    /**
     * The parameter shadows the issuerName field: this looks up the requested issuer in the
     * provider's trusted signing map, not the configured issuer.
     */
    public X509Certificate getTrustedSigningCertificate(String issuerName) {
        initCheck();
        return readCertificate(issuerName, certificateProvider.getTrustedSigningCertificateMap());
    }

    public X509Certificate getTrustedEncryptionCertificate(String issuerName) {
        initCheck();
        return readCertificate(issuerName, certificateProvider.getTrustedEncryptionCertificateMap());
    }

    public X509Certificate getSecondarySigningCertificate(String issuerName) {
        initCheck();
        return readCertificate(issuerName, certificateProvider.getSecondarySigningCertificateMap());
    }

    public X509Certificate getSecondaryEncryptionCertificate(String issuerName) {
        initCheck();
        return readCertificate(issuerName, certificateProvider.getSecondaryEncryptionCertificateMap());
    }

    public PrivateKey getSecondaryEncryptionKey() {
        initCheck();
        return certificateProvider.getSecondaryEncryptionKey();
    }

    /**
     * Guards every public key and certificate lookup; the plain configuration getters skip it and
     * work before init().
     */
    private void initCheck() {
        if (certificateProvider == null) {
            throw new IdServerSamlException(IdServerSamlErrorCodeEnum.CERTIFICATE_PROVIDER_NOT_INITIATED);
        }
    }

    // -------------------------------------------------------------
    // most setters are the "configurators" for the class, their re-set of values erasing "certificateProvider" -
    // (need to call init() after any re-set)
    // -------------------------------------------------------------
    private void reset() {
        // With the provider gone, every lookup fails in initCheck until init() rebuilds it from
        // the current fields.
        this.certificateProvider = null;
    }

    //<editor-fold desc="Extracting certificate and private key methods">
    private Map<String, X509Certificate> loadTrustedCertificateMapByIssuerAndPath(
            Map<String, String> certPathMap) {

        // A new map per call, so certPathMap itself is never changed; its keys are copied over
        // unchanged.
        Map<String, X509Certificate> certMap = new HashMap<String, X509Certificate>();

        X509Certificate certificate = null;
        File source = null;

        // Example: {idpA -> a.pem, idpB -> b.cer} yields {idpA -> certificate of a.pem, idpB ->
        // certificate of b.cer}; if b.cer cannot be read the call throws and idpA's certificate is
        // discarded too.
        for (Map.Entry<String, String> entry : certPathMap.entrySet()) {
            try {
                source = FileUtils.getFile(entry.getValue());
                certificate = extractCertificate(source);
                certMap.put(entry.getKey(), certificate);
            } catch (FileNotFoundException ex) {
                logger.debug("loadCertificateMap - no certificate file could be found at path " + entry.getValue());
                throw new IdServerSamlException(ex,
                        IdServerSamlErrorCodeEnum.CERTIFICATE_PROVIDER_CANNOT_EXTRACT_CERTIFICATE,
                        new Object[]{entry.getValue()});
            }
        }
        return certMap;
    }

    /**
     * Returns privateKeyEntry when already set, otherwise reads the key store at keyStoreFilePath
     * and returns the entry KeyStoreUtils.readFirstPrivateKeyByAlias yields. Three failures get
     * separate error codes: blank path, unloadable store, and store without a usable private key.
     */
    private KeyStore.PrivateKeyEntry getPrivateKeyEntry(KeyStore.PrivateKeyEntry privateKeyEntry,
                                                        String keyStoreFilePath,
                                                        String storePassword,
                                                        String keyPassword) {
        // Lets injected or previously loaded entries skip file access entirely, which is how
        // init() avoids rereading key stores.
        if (privateKeyEntry != null) {
            return privateKeyEntry;
        }
        if (StringUtils.isBlank(keyStoreFilePath)) {
            logger.error("getPrivateKeyEntry - No privateKeyStore defined.");

            throw new IdServerSamlException(
                    IdServerSamlErrorCodeEnum.CERTIFICATE_PROVIDER_PRIVATE_KEY_FILE_IS_NOT_PROVIDED);
        }
        logger.info("getPrivateKeyEntry - Loading KeyStore from file {}.", keyStoreFilePath);
        KeyStore.PrivateKeyEntry keyToReturn = null;
        // try-with-resources closes the stream whether or not the store loads.
        try (FileInputStream keyStoreInputStream = new FileInputStream(FileUtils.getFile(keyStoreFilePath))) {
            KeyStore keyStore = KeyStoreUtils.createKeyStore(keyStoreInputStream, storePassword, issuerName);
            keyToReturn = KeyStoreUtils.readFirstPrivateKeyByAlias(keyStore, keyPassword, issuerName);
        } catch (Throwable t) {
            // Catching Throwable folds every failure in the block, including a missing file, a
            // wrong password or a bad format, into KEYSTORE_FILE_CANNOT_BE_LOADED with the path as
            // argument.
            throw new IdServerSamlException(t,
                    IdServerSamlErrorCodeEnum.CERTIFICATE_PROVIDER_KEYSTORE_FILE_CANNOT_BE_LOADED,
                    new Object[]{keyStoreFilePath});
        }
        // Reached when KeyStoreUtils returns null without throwing; its own error code keeps it
        // apart from an unloadable store.
        if (keyToReturn == null) {
            logger.error("getPrivateKeyEntry - Private key not found in {}", keyStoreFilePath);

            throw new IdServerSamlException(
                    IdServerSamlErrorCodeEnum.CERTIFICATE_PROVIDER_PRIVATE_KEY_NOT_FOUND,
                    new Object[]{keyStoreFilePath});
        }
        return keyToReturn;
    }

    /**
     * Public, so a single certificate file can be parsed the same way the path maps are; accepts
     * Base64 text or binary certificate bytes.
     */
    public X509Certificate extractCertificate(File file) {
        X509Certificate certificate = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            byte[] byteArray;
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                // The whole file is read into memory because the Base64 test must see every byte
                // before the parse route is chosen.
                byteArray = IOUtils.toByteArray(fileInputStream);
            }
            ByteArrayInputStream byteArrayInputStream;
            // If the bytes pass Base64.isBase64 they are treated as text: CertificateUtils strips
            // the certificate header and footer and the rest is Base64-decoded; otherwise the raw
            // bytes go straight to the X.509 factory.
            if (Base64.isBase64(byteArray)) {
                // Decoding as UTF-8 suffices because Base64 text is plain ASCII.
                String certString = CertificateUtils.removeCertificateHeaderAndFooter(new String(byteArray, "UTF-8"));
                byteArrayInputStream = new ByteArrayInputStream(Base64.decodeBase64(certString));
            } else {
                byteArrayInputStream = new ByteArrayInputStream(byteArray);
            }
            // generateCertificate reads one certificate from the stream; the cast holds because
            // the factory was created for X.509.
            certificate = (X509Certificate) cf.generateCertificate(byteArrayInputStream);
            return certificate;

        } catch (Throwable t) {
            // Any failure, such as a missing file or bytes that do not parse, becomes
            // CANNOT_EXTRACT_CERTIFICATE; the path is reported only when file is non-null.
            logger.debug("extractCertificate - Exception when extracting certificate from file");
            throw new IdServerSamlException(t, IdServerSamlErrorCodeEnum.CERTIFICATE_PROVIDER_CANNOT_EXTRACT_CERTIFICATE,
                    new Object[]{file != null ? file.getPath() : null});
        }

    }
    //</editor-fold>

    // -------------------------------------------------------------
    // Certificate lookup, getter & setter methods
    // -------------------------------------------------------------
    private X509Certificate readCertificate(String issuerName, Map<String, X509Certificate> certificateMap) {
        // A null result, whether the issuer is absent or mapped to null, throws
        // NOT_SUPPORTED_ISSUER_NAME, so callers never receive null.
        X509Certificate x509Certificate = certificateMap.get(issuerName);
        if (x509Certificate == null) {
            throw new IdServerSamlException(
                    IdServerSamlErrorCodeEnum.CERTIFICATE_PROVIDER_NOT_SUPPORTED_ISSUER_NAME,
                    new Object[]{issuerName});
        }
        return x509Certificate;
    }

    public String getIssuerName() {
        return issuerName;
    }

    /**
     * Clears the provider first so no lookup can run against a provider built for the previous
     * issuer.
     */
    public void setIssuerName(String issuerName) {
        reset();
        this.issuerName = issuerName;
    }

    public Map<String, X509Certificate> getTrustedEncryptionCertificateMap() {
        return trustedEncryptionCertificateMap;
    }

    /**
     * Keeps the caller's map reference, which init() later hands to the provider.
     */
    public void setTrustedEncryptionCertificateMap(
            Map<String, X509Certificate> trustedEncryptionCertificateMap) {
        reset();
        this.trustedEncryptionCertificateMap = trustedEncryptionCertificateMap;
    }

    public Map<String, X509Certificate> getTrustedSigningCertificateMap() {
        return trustedSigningCertificateMap;
    }

    public void setTrustedSigningCertificateMap(
            Map<String, X509Certificate> trustedSigningCertificateMap) {
        reset();
        this.trustedSigningCertificateMap = trustedSigningCertificateMap;
    }

    public Map<String, X509Certificate> getSecondaryEncryptionCertificateMap() {
        return secondaryEncryptionCertificateMap;
    }

    public void setSecondaryEncryptionCertificateMap(
            Map<String, X509Certificate> secondaryEncryptionCertificateMap) {
        reset();
        this.secondaryEncryptionCertificateMap = secondaryEncryptionCertificateMap;
    }

    public Map<String, X509Certificate> getSecondarySigningCertificateMap() {
        return secondarySigningCertificateMap;
    }

    public void setSecondarySigningCertificateMap(
            Map<String, X509Certificate> secondarySigningCertificateMap) {
        reset();
        this.secondarySigningCertificateMap = secondarySigningCertificateMap;
    }

    public Map<String, String> getTrustedEncryptionCertificatePathMap() {
        return trustedEncryptionCertificatePathMap;
    }

    public void setTrustedEncryptionCertificatePathMap(Map<String, String> trustedEncryptionCertificatePathMap) {
        reset();
        this.trustedEncryptionCertificatePathMap = trustedEncryptionCertificatePathMap;
    }

    public Map<String, String> getTrustedSigningCertificatePathMap() {
        return trustedSigningCertificatePathMap;
    }

    public void setTrustedSigningCertificatePathMap(Map<String, String> trustedSigningCertificatePathMap) {
        reset();
        this.trustedSigningCertificatePathMap = trustedSigningCertificatePathMap;
    }

    public Map<String, String> getSecondarySigningCertificatePathMap() {
        return secondarySigningCertificatePathMap;
    }

    public void setSecondarySigningCertificatePathMap(Map<String, String> secondarySigningCertificatePathMap) {
        reset();
        this.secondarySigningCertificatePathMap = secondarySigningCertificatePathMap;
    }

    public KeyStore.PrivateKeyEntry getEncryptionPrivateKeyEntry() {
        return encryptionPrivateKeyEntry;
    }

    /**
     * An injected entry takes precedence: init() then never reads the encryption key store path or
     * passwords.
     */
    public void setEncryptionPrivateKeyEntry(KeyStore.PrivateKeyEntry encryptionPrivateKeyEntry) {
        reset();
        this.encryptionPrivateKeyEntry = encryptionPrivateKeyEntry;
    }

    public KeyStore.PrivateKeyEntry getSigningPrivateKeyEntry() {
        return signingPrivateKeyEntry;
    }

    /**
     * Same precedence for signing: a non-null entry here makes the signing key store fields
     * unused.
     */
    public void setSigningPrivateKeyEntry(KeyStore.PrivateKeyEntry signingPrivateKeyEntry) {
        reset();
        this.signingPrivateKeyEntry = signingPrivateKeyEntry;
    }

    public String getEncryptionPrivateKeyStoreFilePath() {
        return encryptionPrivateKeyStoreFilePath;
    }

    /**
     * A new path only matters if the encryption entry is null, since a loaded or injected entry is
     * reused.
     */
    public void setEncryptionPrivateKeyStoreFilePath(String encryptionPrivateKeyStoreFilePath) {
        reset();
        this.encryptionPrivateKeyStoreFilePath = encryptionPrivateKeyStoreFilePath;
    }

    public String getEncryptionPrivateKeyStorePassword() {
        return encryptionPrivateKeyStorePassword;
    }

    public void setEncryptionPrivateKeyStorePassword(String encryptionPrivateKeyStorePassword) {
        reset();
        this.encryptionPrivateKeyStorePassword = encryptionPrivateKeyStorePassword;
    }

    public String getEncryptionPrivateKeyKeyPassword() {
        return encryptionPrivateKeyKeyPassword;
    }

    public void setEncryptionPrivateKeyKeyPassword(String encryptionPrivateKeyKeyPassword) {
        reset();
        this.encryptionPrivateKeyKeyPassword = encryptionPrivateKeyKeyPassword;
    }

    public String getSigningPrivateKeyStoreFilePath() {
        return signingPrivateKeyStoreFilePath;
    }

    public void setSigningPrivateKeyStoreFilePath(String signingPrivateKeyStoreFilePath) {
        reset();
        this.signingPrivateKeyStoreFilePath = signingPrivateKeyStoreFilePath;
    }

    public String getSigningPrivateKeyStorePassword() {
        return signingPrivateKeyStorePassword;
    }

    public void setSigningPrivateKeyStorePassword(String signingPrivateKeyStorePassword) {
        reset();
        this.signingPrivateKeyStorePassword = signingPrivateKeyStorePassword;
    }

    public String getSigningPrivateKeyKeyPassword() {
        return signingPrivateKeyKeyPassword;
    }

    public void setSigningPrivateKeyKeyPassword(String signingPrivateKeyKeyPassword) {
        reset();
        this.signingPrivateKeyKeyPassword = signingPrivateKeyKeyPassword;
    }

    public KeyStore.PrivateKeyEntry getSecondaryEncryptionPrivateKeyEntry() {
        return secondaryEncryptionPrivateKeyEntry;
    }

    public void setSecondaryEncryptionPrivateKeyEntry(KeyStore.PrivateKeyEntry secondaryEncryptionPrivateKeyEntry) {
        reset();
        this.secondaryEncryptionPrivateKeyEntry = secondaryEncryptionPrivateKeyEntry;
    }

    public KeyStore.PrivateKeyEntry getSecondarySigningPrivateKeyEntry() {
        return secondarySigningPrivateKeyEntry;
    }

    public void setSecondarySigningPrivateKeyEntry(KeyStore.PrivateKeyEntry secondarySigningPrivateKeyEntry) {
        reset();
        this.secondarySigningPrivateKeyEntry = secondarySigningPrivateKeyEntry;
    }

    public String getSecondaryEncryptionPrivateKeyStoreFilePath() {
        return secondaryEncryptionPrivateKeyStoreFilePath;
    }

    /**
     * Unlike the setters above, this one and the other secondary key store path and password
     * setters keep the built provider; the new value takes effect at the next init().
     */
    public void setSecondaryEncryptionPrivateKeyStoreFilePath(String secondaryEncryptionPrivateKeyStoreFilePath) {
        this.secondaryEncryptionPrivateKeyStoreFilePath = secondaryEncryptionPrivateKeyStoreFilePath;
    }

    public String getSecondaryEncryptionPrivateKeyStorePassword() {
        return secondaryEncryptionPrivateKeyStorePassword;
    }

    public void setSecondaryEncryptionPrivateKeyStorePassword(String secondaryEncryptionPrivateKeyStorePassword) {
        this.secondaryEncryptionPrivateKeyStorePassword = secondaryEncryptionPrivateKeyStorePassword;
    }

    public String getSecondaryEncryptionPrivateKeyKeyPassword() {
        return secondaryEncryptionPrivateKeyKeyPassword;
    }

    public void setSecondaryEncryptionPrivateKeyKeyPassword(String secondaryEncryptionPrivateKeyKeyPassword) {
        this.secondaryEncryptionPrivateKeyKeyPassword = secondaryEncryptionPrivateKeyKeyPassword;
    }

    public String getSecondarySigningPrivateKeyStoreFilePath() {
        return secondarySigningPrivateKeyStoreFilePath;
    }

    /**
     * Takes effect only if secondarySigningPrivateKeyEntry is still null when init() next runs.
     */
    public void setSecondarySigningPrivateKeyStoreFilePath(String secondarySigningPrivateKeyStoreFilePath) {
        this.secondarySigningPrivateKeyStoreFilePath = secondarySigningPrivateKeyStoreFilePath;
    }

    public String getSecondarySigningPrivateKeyStorePassword() {
        return secondarySigningPrivateKeyStorePassword;
    }

    public void setSecondarySigningPrivateKeyStorePassword(String secondarySigningPrivateKeyStorePassword) {
        this.secondarySigningPrivateKeyStorePassword = secondarySigningPrivateKeyStorePassword;
    }

    public String getSecondarySigningPrivateKeyKeyPassword() {
        return secondarySigningPrivateKeyKeyPassword;
    }

    public void setSecondarySigningPrivateKeyKeyPassword(String secondarySigningPrivateKeyKeyPassword) {
        this.secondarySigningPrivateKeyKeyPassword = secondarySigningPrivateKeyKeyPassword;
    }
}
