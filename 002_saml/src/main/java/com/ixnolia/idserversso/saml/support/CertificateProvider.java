/*
 * Holds this party's primary and secondary signing and encryption keys with their certificates,
 * plus four maps of certificates keyed by a string identifier. Keys and key certificates are set
 * through setters and returned unchanged. Each map is created lazily by its getter, so the add and
 * lookup methods never meet a null map. Lookups return null when an identifier is absent.
 */
package com.ixnolia.idserversso.saml.support;

import com.ixnolia.idserversso.saml.ICertificateProvider;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

public class CertificateProvider implements ICertificateProvider {
    /**
     * Set only by the one-argument constructor; there is no setter.
     */
    private String issuerName;
    private PrivateKey encryptionKey;
    private PrivateKey signingKey;
    private X509Certificate encryptionKeyCertificate;
    private X509Certificate signingKeyCertificate;

    private PrivateKey secondaryEncryptionKey;
    private PrivateKey secondarySigningKey;
    private X509Certificate secondaryEncryptionKeyCertificate;
    private X509Certificate secondarySigningKeyCertificate;

    /**
     * Left null until first access; every read and write goes through the matching getter, which
     * creates a HashMap on demand.
     */
    private Map<String, X509Certificate> trustedEncryptionCertificateMap;
    private Map<String, X509Certificate> trustedSigningCertificateMap;
    private Map<String, X509Certificate> secondaryEncryptionCertificateMap;
    private Map<String, X509Certificate> secondarySigningCertificateMap;

    /**
     * Leaves every field null, including the issuer name.
     */
    public CertificateProvider() {
    }

    public CertificateProvider(String issuerName) {
        this.issuerName = issuerName;
    }

    public void addTrustedEncryptionCertificate(String key, X509Certificate certificate) {
        // Put replaces any certificate already stored under the same key; a HashMap also accepts a
        // null key or value.
        getTrustedEncryptionCertificateMap().put(key,certificate);
    }

    public void addTrustedEncryptionCertificate(Map<String, X509Certificate> map) {
        // Copies every entry of the given map, overwriting equal keys; HashMap.putAll throws
        // NullPointerException if the map itself is null.
        getTrustedEncryptionCertificateMap().putAll(map);
    }

    public void addTrustedSigningCertificate(String key, X509Certificate certificate) {
        getTrustedSigningCertificateMap().put(key,certificate);
    }

    public void addTrustedSigningCertificate(Map<String, X509Certificate> map) {
        getTrustedSigningCertificateMap().putAll(map);
    }

    public void addSecondaryEncryptionCertificate(Map<String, X509Certificate> map) {
        getSecondaryEncryptionCertificateMap().putAll(map);
    }

    public void addSecondarySigningCertificate(Map<String, X509Certificate> map) {
        getSecondarySigningCertificateMap().putAll(map);
    }

    @Override
    public X509Certificate getTrustedEncryptionCertificate(String id) {
        // Returns null when the id is unknown, including when nothing was ever added.
        return getTrustedEncryptionCertificateMap().get(id);
    }

    @Override
    public X509Certificate getTrustedSigningCertificate(String id) {
        return getTrustedSigningCertificateMap().get(id);
    }

    @Override
    public X509Certificate getSecondaryEncryptionCertificate(String id) {
        return getSecondaryEncryptionCertificateMap().get(id);
    }

    @Override
    public X509Certificate getSecondarySigningCertificate(String id) {
        return getSecondarySigningCertificateMap().get(id);
    }

    public String getIssuerName() {
        return issuerName;
    }

    @Override
    public PrivateKey getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(PrivateKey encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    @Override
    public PrivateKey getSigningKey() {
        return signingKey;
    }

    public void setSigningKey(PrivateKey signingKey) {
        this.signingKey = signingKey;
    }

    @Override
    public X509Certificate getEncryptionKeyCertificate() {
        return encryptionKeyCertificate;
    }

    public void setEncryptionKeyCertificate(X509Certificate encryptionKeyCertificate) {
        this.encryptionKeyCertificate = encryptionKeyCertificate;
    }

    @Override
    public X509Certificate getSigningKeyCertificate() {
        return signingKeyCertificate;
    }

    public void setSigningKeyCertificate(X509Certificate signingKeyCertificate) {
        this.signingKeyCertificate = signingKeyCertificate;
    }

    @Override
    public PrivateKey getSecondaryEncryptionKey() {
        return secondaryEncryptionKey;
    }

    public void setSecondaryEncryptionKey(PrivateKey secondaryEncryptionKey) {
        this.secondaryEncryptionKey = secondaryEncryptionKey;
    }

    public PrivateKey getSecondarySigningKey() {
        return secondarySigningKey;
    }

    public void setSecondarySigningKey(PrivateKey secondarySigningKey) {
        this.secondarySigningKey = secondarySigningKey;
    }

    public X509Certificate getSecondaryEncryptionKeyCertificate() {
        return secondaryEncryptionKeyCertificate;
    }

    public void setSecondaryEncryptionKeyCertificate(X509Certificate secondaryEncryptionKeyCertificate) {
        this.secondaryEncryptionKeyCertificate = secondaryEncryptionKeyCertificate;
    }

    public X509Certificate getSecondarySigningKeyCertificate() {
        return secondarySigningKeyCertificate;
    }

    public void setSecondarySigningKeyCertificate(X509Certificate secondarySigningKeyCertificate) {
        this.secondarySigningKeyCertificate = secondarySigningKeyCertificate;
    }

    /**
     * Lazy creation means that after setTrustedEncryptionCertificateMap(null) the next call
     * creates a fresh empty map. A following lookup for any id then returns null instead of
     * throwing.
     */
    public Map<String, X509Certificate> getTrustedEncryptionCertificateMap() {
        if(trustedEncryptionCertificateMap == null){
            trustedEncryptionCertificateMap = new HashMap<>();
        }
        return trustedEncryptionCertificateMap;
    }

    public void setTrustedEncryptionCertificateMap(Map<String, X509Certificate> trustedEncryptionCertificateMap) {
        // The given map is stored by reference, so later add calls write into the caller's map and
        // the caller's own changes are seen by lookups.
        this.trustedEncryptionCertificateMap = trustedEncryptionCertificateMap;
    }

    public Map<String, X509Certificate> getTrustedSigningCertificateMap() {
        if(trustedSigningCertificateMap == null){
            trustedSigningCertificateMap = new HashMap<>();
        }
        return trustedSigningCertificateMap;
    }

    public void setTrustedSigningCertificateMap(Map<String, X509Certificate> trustedSigningCertificateMap) {
        this.trustedSigningCertificateMap = trustedSigningCertificateMap;
    }

    public Map<String, X509Certificate> getSecondaryEncryptionCertificateMap() {
        // The secondary maps have only map-wise add methods; single entries go through this
        // getter's returned map.
        if(secondaryEncryptionCertificateMap == null){
            secondaryEncryptionCertificateMap = new HashMap<>();
        }
        return secondaryEncryptionCertificateMap;
    }

    public void setSecondaryEncryptionCertificateMap(Map<String, X509Certificate> secondaryEncryptionCertificateMap) {
        this.secondaryEncryptionCertificateMap = secondaryEncryptionCertificateMap;
    }

    public Map<String, X509Certificate> getSecondarySigningCertificateMap() {
        if(secondarySigningCertificateMap == null){
            secondarySigningCertificateMap = new HashMap<>();
        }
        return secondarySigningCertificateMap;
    }

    public void setSecondarySigningCertificateMap(Map<String, X509Certificate> secondarySigningCertificateMap) {
        this.secondarySigningCertificateMap = secondarySigningCertificateMap;
    }
}
