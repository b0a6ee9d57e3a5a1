package com.ixnolia.idserversso.utils.crypt;

import com.ixnolia.idserversso.utils.log.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;

/**
 * Static helpers for keystores and certificates. Every failure surfaces as
 * IdServerSsoCryptLibException with an ErrorCodeEnum code, so callers only handle one exception
 * type.
 */
public class KeyStoreUtils {

    public final static String KEYSTORE_TYPE_PKCS12 = "PKCS12";
    public final static String KEYSTORE_TYPE_JKS = "JKS";

    /**
     * Charset names for calculatePkiThumbprint.
     */
    public static final String CHARSET_WINDOWS_1252 = "windows-1252";
    public static final String CHARSET_WINDOWS_1250 = "windows-1250";

    private static final Logger logger = LogUtils.getLogger(KeyStoreUtils.class);

    /**
     * Create KeyStore from stream.
     *
     * @param is        stream to be used as data input
     * @param type      keystore type - supported values are PKCS12 and JKS (i.e. Java KeyStore)
     * @param certId    name of the store, used in logs and errors
     * @param storePass keystore password
     * @return KeyStore instance
     */
    public static KeyStore createKeyStore(InputStream is, String type, String certId, String storePass) {
        KeyStore keyStore;
        try {
            if (KEYSTORE_TYPE_PKCS12.equals(type)) {
                logger.debug("Store type is PKCS12 for issuer " + certId);
                keyStore = KeyStore.getInstance(KEYSTORE_TYPE_PKCS12);
            } else if (KEYSTORE_TYPE_JKS.equals(type)) {
                logger.debug("Store type is JKS for issuer " + certId);
                keyStore = KeyStore.getInstance(KEYSTORE_TYPE_JKS);
            } else {
                throw new IdServerSsoCryptLibException(ErrorCodeEnum.KEYSTORE_NOT_SUPPORTED_STORE_TYPE, type, certId);
            }
        } catch (Throwable e) {
            throw new IdServerSsoCryptLibException(e, ErrorCodeEnum.KEYSTORE_NOT_SUPPORTED_STORE_TYPE, type, certId);
        }
        try {
            logger.debug("Loading keystore for issuer " + certId);
            // A null password is passed as an empty char array, never as null.
            keyStore.load(is, (storePass != null) ? storePass.toCharArray() : "".toCharArray());
        } catch (Throwable e) {
            throw new IdServerSsoCryptLibException(e, ErrorCodeEnum.KEYSTORE_LOAD_FAILURE, certId);
        } finally {
            // The caller's stream is closed here whether or not loading succeeded, so it cannot be
            // reused afterwards.
            IOUtils.closeQuietly(is);
        }
        return keyStore;
    }

    /**
     * Reads first private key entry contained in given store.
     *
     * @param keyStore keystore
     * @param keyPass  password of key
     * @param certId   name of the store, used in errors
     * @return private key
     */
    public static KeyStore.PrivateKeyEntry readFirstPrivateKeyByAlias(KeyStore keyStore, String keyPass, String certId) {
        try {
            Enumeration<String> aliases = keyStore.aliases();
            String alias;
            // Skips aliases that are not key entries, such as trusted certificates. Returns null
            // for an empty store or one without key entries. "First" follows the store's alias
            // enumeration order.
            do {
                if (!aliases.hasMoreElements()) {
                    return null;
                }
                alias = aliases.nextElement();
            } while (!keyStore.isKeyEntry(alias));

            // isKeyEntry is also true for secret keys. The cast then fails, and that
            // ClassCastException is rethrown as a read failure.
            return (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, new KeyStore.PasswordProtection(keyPass != null ? keyPass.toCharArray() : new char[0]));
        } catch (Throwable e) {
            throw new IdServerSsoCryptLibException(e, ErrorCodeEnum.KEYSTORE_PRIVATE_KEY_READ_FAILED, certId);
        }
    }

    /**
     * Reads private key with given alias (if exists).
     *
     * @param alias    alias
     * @param keyStore keystore
     * @param keyPass  password of key
     * @param certId   name of the store, used in errors
     * @return private key
     */
    public static KeyStore.PrivateKeyEntry readPrivateKeyByAlias(String alias, KeyStore keyStore, String keyPass, String certId) {
        KeyStore.PrivateKeyEntry privateKeyEntry;
        try {
            // An absent alias, or one holding only a certificate, yields null rather than an
            // exception.
            if (!keyStore.isKeyEntry(alias)) {
                return null;
            }

            privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, new KeyStore.PasswordProtection(keyPass != null ? keyPass.toCharArray() : new char[0]));
        } catch (Throwable e) {
            throw new IdServerSsoCryptLibException(e, ErrorCodeEnum.KEYSTORE_PRIVATE_KEY_READ_FAILED, certId);
        }
        return privateKeyEntry;
    }

    /**
     * Reads private key with given alias and check the given key pair ID.
     *
     * @param alias     alias
     * @param keyPairId key pair identifier
     * @param keyStore  keystore
     * @param keyPass   password of key
     * @param certId    name of the store, used in errors
     * @return private key
     */
    public static KeyStore.PrivateKeyEntry readByAliasAndCheckId(String alias, String keyPairId, KeyStore keyStore, String keyPass, String certId) {
        KeyStore.PrivateKeyEntry privateKeyEntry = null;
        try {
            if (keyStore.isKeyEntry(alias)) {
                privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, new KeyStore.PasswordProtection(keyPass != null ? keyPass.toCharArray() : new char[0]));
            }
        } catch (Throwable e) {
            throw new IdServerSsoCryptLibException(e, ErrorCodeEnum.KEYSTORE_PRIVATE_KEY_READ_FAILED, certId);
        }
        if (privateKeyEntry == null) {
            throw new IdServerSsoCryptLibException(ErrorCodeEnum.KEYSTORE_PRIVATE_KEY_READ_FAILED, certId);
        }

        // keyPairId must be the lowercase hex SHA-256 of the encoded public key, 64 characters, as
        // hashPublicKey produces. The comparison is case-sensitive.
        String entryHash = DigestUtils.sha256Hex(privateKeyEntry.getCertificate().getPublicKey().getEncoded());
        if (!keyPairId.equals(entryHash)) {
            throw new IdServerSsoCryptLibException(ErrorCodeEnum.KEYSTORE_INVALID_ENTRY_HASH, certId);
        }

        return privateKeyEntry;
    }

    /**
     * Creates keystore from Base64 encoded string.
     *
     * @param keyStoreBase64 Base64 encoded certificate file
     * @param storePassword  password for the keystore
     * @param issuerName     issuer name, used in logs and errors
     * @return keystore upon success
     * @throws IdServerSsoCryptLibException If the passed input is not a valid keystore in PKCS12 or JKS format
     */
    public static KeyStore createKeyStore(String keyStoreBase64, String storePassword, String issuerName) {
        return createKeyStore(Base64.decodeBase64(keyStoreBase64), storePassword, issuerName);
    }

    /**
     * Creates keystore from input stream; PKCS12 is tried first, then JKS.
     *
     * @param is         InputStream
     * @param issuerName Issuer
     * @return keystore instance loaded with the content of the input stream
     */
    public static KeyStore createKeyStore(InputStream is, String storePassword, String issuerName) {
        // The whole stream is buffered so the bytes can be parsed once per format. The stream is
        // not closed here.
        try {
            byte[] data = IOUtils.toByteArray(is);
            return createKeyStore(data, storePassword, issuerName);
        } catch (IOException e) {
            throw new IdServerSsoCryptLibException(e, ErrorCodeEnum.KEYSTORE_CREATE_FROM_FILE_FAILED,
                    issuerName);
        }
    }

    public static KeyStore createKeyStore(byte[] content, String storePassword,
                                          String issuerName) {

        // Unlike the typed createKeyStore overload, a null password stays null here and is not
        // replaced by an empty one.
        char[] password = (storePassword != null ? storePassword.toCharArray() : null);

        // PKCS12 is tried first, then JKS. Any exception, including a wrong password, falls
        // through to the next format. Only the JKS failure cause is logged.
        try {
            logger.debug("Trying to recognize the file content as PKCS12. IssuerName: {}", issuerName);
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE_TYPE_PKCS12);
            keyStore.load(new ByteArrayInputStream(content), password);
            logger.debug("The input file is a PKCS12 keystore. IssuerName: {}", issuerName);
            return keyStore;
        } catch (Exception e) {
            logger.debug("Keystore cannot be loaded, file is not in PKCS12 format. IssuerName: " + issuerName);
        }

        try {
            logger.debug("Trying to recognize the file content as JKS. IssuerName: {}", issuerName);
            KeyStore keyStore = KeyStore.getInstance(KEYSTORE_TYPE_JKS);
            keyStore.load(new ByteArrayInputStream(content), password);
            logger.debug("The input file is a JKS keystore. IssuerName: {}", issuerName);
            return keyStore;
        } catch (Exception e) {
            logger.debug("Keystore cannot be loaded, file is not in JKS format. IssuerName: " + issuerName, e);
        }

        // Reached only when both formats fail. Neither underlying cause is attached to this
        // exception.
        throw new IdServerSsoCryptLibException(ErrorCodeEnum.KEYSTORE_CREATE_FROM_FILE_FAILED,
                issuerName);
    }

    /**
     * Loads X.509 certificate from input stream.
     *
     * @param is InputStream with X.509 certificate
     * @return X509Certificate alike instance
     */
    public static X509Certificate loadCertificate(InputStream is) {
        // The stream is not closed here; the caller owns it.
        try {
            byte[] data = IOUtils.toByteArray(is);
            return loadCertificate(data);
        } catch (IOException e) {
            throw new IdServerSsoCryptLibException(e, ErrorCodeEnum.KEYSTORE_CERTIFICATE_LOADING_FROM_FAILED);
        }
    }

    /**
     * Loads X.509 certificate from Base64 string.
     *
     * @param base64Certificate Base64 X.509 certificate
     * @return X509Certificate alike instance
     */
    public static X509Certificate loadCertificate(String base64Certificate) {
        return loadCertificate(Base64.decodeBase64(base64Certificate));
    }

    /**
     * Loads X.509 certificate from certBytes.
     *
     * @param certBytes byte array with certificate bytes
     * @return X509Certificate alike instance
     */
    public static X509Certificate loadCertificate(byte[] certBytes) {
        InputStream stream = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            stream = new ByteArrayInputStream(certBytes);
            // The X.509 factory accepts both DER bytes and PEM text with BEGIN/END lines.
            return (X509Certificate) cf.generateCertificate(stream);
        } catch (Throwable e) {
            logger.debug("loadCertificate - Exception when loading certificate");
            throw new IdServerSsoCryptLibException(e, ErrorCodeEnum.KEYSTORE_CONVERTING_CERTIFICATE_TO_X509_FAILED);
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    /**
     * Converts keystore to Base64 String.
     *
     * @param keyStore      the keystore object
     * @param storePassword password for the keystore
     * @return Base64 encoded keystore representation
     */
    public static String toBase64(KeyStore keyStore, String storePassword) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            keyStore.store(baos, (storePassword != null) ? storePassword.toCharArray() : null);
            return Base64.encodeBase64String(baos.toByteArray());
        } catch (Throwable th) {
            throw new IdServerSsoCryptLibException(th, ErrorCodeEnum.KEYSTORE_STORING_KEYSTORE_TO_BASE64_FAILED);
        } finally {
            IOUtils.closeQuietly(baos);
        }
    }

    /**
     * Converts certificate to Base64.
     *
     * @param certificate certificate
     * @return Base64 encoded certificate
     */
    public static String toBase64(Certificate certificate) {
        try {
            return Base64.encodeBase64String(certificate.getEncoded());
        } catch (Throwable th) {
            throw new IdServerSsoCryptLibException(th, ErrorCodeEnum.KEYSTORE_STORING_CERTIFICATE_TO_BASE64_FAILED);
        }
    }

    /**
     * Computes thumbprint used in Pki communication.
     *
     * @param sha1Digest  digested by sha1 alg.
     * @param charsetName used charset
     * @return computed thumbprint
     * @throws UnsupportedEncodingException when invalid charset name is provided
     */
    public static String calculatePkiThumbprint(String sha1Digest, String charsetName)
            throws UnsupportedEncodingException {
        // Input must be hex with an even length. Each pair of hex digits becomes one byte.
        if (sha1Digest.length() % 2 != 0) {
            throw new IdServerSsoCryptLibException(ErrorCodeEnum.INVALID_HASH);
        }
        byte[] digestByteArray = sha1Digest.getBytes();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digestByteArray.length - 1; i = i + 2) {
            String s = new String(new byte[]{digestByteArray[i], digestByteArray[i + 1]});
            // A pair that is not hex throws NumberFormatException, which is not wrapped.
            int hexValue = Integer.parseInt(s, 16);
            char c = (char) hexValue;
            // The value is 0-255, so the byte keeps exactly the parsed bits. For example, "c8"
            // gives 0xC8.
            byte b = (byte) c;
            // Each byte is decoded as one character of the charset, then re-encoded below. The
            // result equals the raw digest bytes only where every byte round-trips through the
            // charset. For example, "41" gives 'A' and then "QQ==".
            String bString = new String(new byte[]{b}, Charset.forName(charsetName));
            sb.append(bString);
        }
        // An unknown charset name fails above with the unchecked UnsupportedCharsetException. The
        // declared UnsupportedEncodingException comes from this getBytes.
        return new String(Base64.encodeBase64(sb.toString().getBytes(charsetName)));
    }

    /**
     * Computes public key hash to be used as a key ID.
     *
     * @param alias        public key alias
     * @param keyStore     keystore containing the public key
     * @param keyPassword  password of the key entry
     * @return              public key identifier
     */
    public static String hashPublicKey(String alias, KeyStore keyStore, String keyPassword) {
        Certificate cert = null;

        try {
            Enumeration<String> aliases = keyStore.aliases();
            while (aliases.hasMoreElements()) {
                if (alias.equals(aliases.nextElement())) {
                    KeyStore.Entry entry = keyStore.getEntry(alias, keyStore.isCertificateEntry(alias) ? null : new KeyStore.PasswordProtection(keyPassword != null ? keyPassword.toCharArray() : new char[0]));

                    if (entry instanceof KeyStore.PrivateKeyEntry) {
                        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;
                        cert = privateKeyEntry.getCertificate();
                    } else if (entry instanceof KeyStore.TrustedCertificateEntry) {
                        cert = ((KeyStore.TrustedCertificateEntry) entry).getTrustedCertificate();
                    }
                    break;
                }
            }
        } catch (KeyStoreException ex) {
            throw new IdServerSsoCryptLibException(ex, ErrorCodeEnum.KEYSTORE_CERTIFICATE_LOADING_FROM_FAILED);
        } catch (NoSuchAlgorithmException ex) {
            throw new IdServerSsoCryptLibException(ex, ErrorCodeEnum.KEYSTORE_CERTIFICATE_LOADING_FROM_FAILED);
        } catch (UnrecoverableEntryException ex) {
            throw new IdServerSsoCryptLibException(ex, ErrorCodeEnum.KEYSTORE_CERTIFICATE_LOADING_FROM_FAILED);
        }

        if (cert == null) {
            throw new IdServerSsoCryptLibException(ErrorCodeEnum.KEYSTORE_CERTIFICATE_LOADING_FROM_FAILED);
        }

        // Lowercase hex SHA-256 of the encoded public key, 64 characters. readByAliasAndCheckId
        // compares against this same form.
        return DigestUtils.sha256Hex(cert.getPublicKey().getEncoded());
    }

    /**
     * Prints the SHA-1 hex of the certificate and its Base64 form via calculatePkiThumbprint with
     * windows-1250.
     */
    public static void main(String[] args) throws FileNotFoundException, CertificateEncodingException, UnsupportedEncodingException {
        if (args.length != 1) {
            System.out.println("Usage: KeyStoreUtils <certificateFile in PEM format>");
            System.exit(0);
        } else {
            File file = new File(args[0]);
            FileInputStream fileInputStream = new FileInputStream(file);
            X509Certificate cert = loadCertificate(fileInputStream);
            String sha1Digest = DigestUtils.sha1Hex(cert.getEncoded());
            System.out.println("Certificate's thumbprint: " + sha1Digest);

            System.out.println("PKI thumbprint: " + calculatePkiThumbprint(sha1Digest, CHARSET_WINDOWS_1250));
        }
    }
}
