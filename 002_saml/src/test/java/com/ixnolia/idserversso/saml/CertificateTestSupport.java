/*
 * Builds a throwaway PKI for the certificate tests. The CA is created when the class loads.
 * baseUrl starts the HTTP server on first use, and authorityAccess and crlDistributionPoint embed
 * its URLs, so calling either one starts the server. Each request is answered by answer from the
 * shared static REVOKED and FILES, which no code here clears, so entries persist for the rest of
 * the JVM run. tlsPort also replaces the JVM-wide default SSL context, which affects every later
 * HTTPS connection in the same JVM.
 */
package com.ixnolia.idserversso.saml;

import com.ixnolia.idserversso.saml.support.FileCertificateProvider;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPReq;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.Req;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.cert.ocsp.jcajce.JcaBasicOCSPRespBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

/**
 * A test CA and one HTTP server on 127.0.0.1 that answers OCSP requests (/ocsp), serves the CRL
 * (/crl), the CA certificate (/ca) and the files put into FILES. The serials in REVOKED are
 * revoked in both OCSP answers and the CRL. A TLS 1.2 server, whose certificate names its host
 * and the OCSP responder, is trusted by the JVM's default SSL context.
 */
public final class CertificateTestSupport {

    /**
     * Seeded with the current time and incremented once per certificate, so every certificate
     * issued in this JVM gets a distinct serial (seed 1000 gives 1001, then 1002). Revocation by
     * serial therefore hits only the certificate meant.
     */
    private static final AtomicLong SERIAL = new AtomicLong(System.currentTimeMillis());
    /**
     * A concurrent set, because the server's handler thread reads it while test threads add to it.
     */
    static final Set<BigInteger> REVOKED = ConcurrentHashMap.newKeySet();
    /**
     * Keyed by request path, for example "/file.xml"; a path that is neither a fixed endpoint nor
     * a key here gets a 404.
     */
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    /**
     * Static fields initialise in textual order: SERIAL and CA_KEYS must come before CA, which
     * uses both.
     */
    static final KeyPair CA_KEYS = keyPair();
    /**
     * A self-signed CA: subject and issuer are both CN=Test CA, it is signed with its own key, it
     * is valid for 3650 days, and it has a critical basicConstraints marking it as a CA.
     */
    static final X509Certificate CA = certificate("CN=Test CA", CA_KEYS, "CN=Test CA", CA_KEYS.getPrivate(), 3650,
            extension(Extension.basicConstraints, true, new BasicConstraints(true)));

    /**
     * Stays null until the first baseUrl call starts the server.
     */
    private static String baseUrl;
    private static HttpsServer tlsServer;
    /**
     * Set by tlsPort once the TLS server's certificate has been issued.
     */
    static X509Certificate tlsCertificate;

    private CertificateTestSupport() {
    }

    /**
     * synchronized with the null check, so concurrent callers share one server. Port 0 lets the
     * system choose a free port, which is read back afterwards.
     */
    static synchronized String baseUrl() throws IOException {
        if (baseUrl == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                // The body is read for every path, but only /ocsp uses it.
                byte[] body = answer(path, exchange.getRequestBody().readAllBytes());
                exchange.getResponseHeaders().set("Content-Type", "/ocsp".equals(path) ? "application/ocsp-response" : "application/octet-stream");
                // A length of -1 sends no body, which is used when answer returns null.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            });
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return baseUrl;
    }

    static KeyPair keyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** A certificate issued by the test CA, valid from yesterday for the given number of days. */
    static X509Certificate issue(String cn, KeyPair keys, int days, Extension... extensions) {
        // The issuer name must equal the CA subject so that a verifier can chain the certificate
        // to CA.
        return certificate("CN=" + cn, keys, "CN=Test CA", CA_KEYS.getPrivate(), days, extensions);
    }

    /** Authority information access naming the CA certificate and, if asked, the OCSP responder. */
    static Extension authorityAccess(boolean ocsp) throws IOException {
        // With ocsp true the OCSP entry comes first and the caIssuers entry second; with false
        // only caIssuers is listed.
        AccessDescription caIssuers = new AccessDescription(AccessDescription.id_ad_caIssuers, uri(baseUrl() + "/ca"));
        return extension(Extension.authorityInfoAccess, false, new AuthorityInformationAccess(ocsp
                ? new AccessDescription[] { new AccessDescription(AccessDescription.id_ad_ocsp, uri(baseUrl() + "/ocsp")), caIssuers }
                : new AccessDescription[] { caIssuers }));
    }

    static Extension crlDistributionPoint() throws IOException {
        DistributionPointName name = new DistributionPointName(new GeneralNames(uri(baseUrl() + "/crl")));
        // One distribution point holding only the CRL URL, with no reasons or CRL issuer.
        return extension(Extension.cRLDistributionPoints, false,
                new CRLDistPoint(new DistributionPoint[] { new DistributionPoint(name, null, null) }));
    }

    /** Starts once a TLS 1.2 only server presenting the chain of tlsCertificate and the CA. */
    static synchronized int tlsPort() throws Exception {
        // Runs only on the first call; later calls just return the port.
        if (tlsServer == null) {
            char[] password = "changeit".toCharArray();
            KeyStore trustStore = KeyStore.getInstance("PKCS12");
            // Loading with null creates an empty keystore.
            trustStore.load(null, null);
            trustStore.setCertificateEntry("ca", CA);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX");
            trustManagers.init(trustStore);
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, trustManagers.getTrustManagers(), null);
            // Makes a trust store holding only the test CA the JVM default, so this server is
            // trusted and servers outside this PKI no longer are.
            SSLContext.setDefault(client);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());

            tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            KeyPair keys = keyPair();
            tlsCertificate = issue("127.0.0.1:" + tlsServer.getAddress().getPort(), keys, 365, authorityAccess(true),
                    extension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1"))));
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(null, null);
            // The chain is leaf first, then CA, which is the order TLS presents it.
            keyStore.setKeyEntry("tls", keys.getPrivate(), password, new Certificate[] { tlsCertificate, CA });
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("PKIX");
            keyManagers.init(keyStore, password);
            SSLContext server = SSLContext.getInstance("TLS");
            server.init(keyManagers.getKeyManagers(), null, null);
            tlsServer.setHttpsConfigurator(new HttpsConfigurator(server) {
                @Override
                public void configure(HttpsParameters params) {
                    // Called for each connection; the protocol list is cut down to TLSv1.2 alone.
                    SSLParameters parameters = server.getDefaultSSLParameters();
                    parameters.setProtocols(new String[] { "TLSv1.2" });
                    params.setSSLParameters(parameters);
                }
            });
            tlsServer.createContext("/", exchange -> {
                // Every path answers 200 with no body, so only the handshake matters.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            });
            tlsServer.start();
        }
        return tlsServer.getAddress().getPort();
    }

    /** The signing key of metadata/signing.jks (JKS) and the encryption certificate of metadata/encryption.p12 (PKCS12). */
    static FileCertificateProvider fileCertificateProvider() throws Exception {
        // The file is found on the classpath and converted to a File through toURI, which works
        // only while the resources sit on the file system. init runs after all the setters, so it
        // sees the complete configuration.
        FileCertificateProvider provider = new FileCertificateProvider();
        provider.setIssuerAlias("signing");
        provider.setSigningPrivateKeyStoreFile(new File(CertificateTestSupport.class.getResource("/metadata/signing.jks").toURI()));
        provider.setSigningPrivateKeyStoreType(FileCertificateProvider.KEYSTORE_TYPE_JKS);
        provider.setSigningPrivateStorePassword("changeit");
        provider.setSigningPrivateKeyPassword("changeit");
        provider.setEncryptionCertificateKeyStoreFile(new File(CertificateTestSupport.class.getResource("/metadata/encryption.p12").toURI()));
        provider.setEncryptionCertificateKeyStoreType(FileCertificateProvider.KEYSTORE_TYPE_PKCS12);
        provider.setEncryptionCertificateStorePassword("changeit");
        provider.init();
        return provider;
    }

    static ContentSigner signer(PrivateKey key) throws Exception {
        return new JcaContentSignerBuilder("SHA256withRSA").build(key);
    }

    private static X509Certificate certificate(String subject, KeyPair keys, String issuer, PrivateKey issuerKey, int days, Extension... extensions) {
        try {
            // notBefore is one day in the past so that a new certificate is valid at once.
            // notAfter is now plus days, so days = -1 gives a notAfter one day ago (equal to
            // notBefore), which makes the certificate already expired.
            long now = System.currentTimeMillis();
            X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name(issuer),
                    BigInteger.valueOf(SERIAL.incrementAndGet()),
                    new Date(now - TimeUnit.DAYS.toMillis(1)), new Date(now + TimeUnit.DAYS.toMillis(days)),
                    new X500Name(subject), keys.getPublic());
            for (Extension extension : extensions) {
                builder.addExtension(extension);
            }
            // The certificate is signed with issuerKey, the CA key for every caller in this file,
            // including the self-signed CA itself.
            return new JcaX509CertificateConverter().getCertificate(builder.build(signer(issuerKey)));
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static Extension extension(ASN1ObjectIdentifier oid, boolean critical, ASN1Encodable value) {
        try {
            // Extension.create can throw the checked IOException; wrapping it lets this be used in
            // static field initialisers and varargs arguments.
            return Extension.create(oid, critical, value);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static GeneralName uri(String url) {
        return new GeneralName(GeneralName.uniformResourceIdentifier, url);
    }

    /**
     * Any failure, such as an unparsable OCSP request, comes out as an IOException from the
     * handler.
     */
    private static byte[] answer(String path, byte[] request) throws IOException {
        try {
            switch (path) {
                case "/ca":
                    return CA.getEncoded();
                case "/ocsp":
                    return ocspResponse(new OCSPReq(request));
                case "/crl":
                    // A new CRL is built and signed for each request, dated now, and lists every
                    // serial in REVOKED as keyCompromise.
                    X509v2CRLBuilder crl = new JcaX509v2CRLBuilder(CA, new Date());
                    REVOKED.forEach(serial -> crl.addCRLEntry(serial, new Date(), CRLReason.keyCompromise));
                    return crl.build(signer(CA_KEYS.getPrivate())).getEncoded();
                default:
                    return FILES.get(path);
            }
        } catch (Exception ex) {
            throw new IOException(ex);
        }
    }

    /**
     * The responder is identified by the CA public key, and SHA-1 is the digest used for that
     * identifier. Each requested certificate ID is answered GOOD unless its serial is in REVOKED.
     */
    private static byte[] ocspResponse(OCSPReq request) throws Exception {
        BasicOCSPRespBuilder builder = new JcaBasicOCSPRespBuilder(CA_KEYS.getPublic(),
                new JcaDigestCalculatorProviderBuilder().build().get(CertificateID.HASH_SHA1));
        for (Req req : request.getRequestList()) {
            BigInteger serial = req.getCertID().getSerialNumber();
            builder.addResponse(req.getCertID(), REVOKED.contains(serial)
                    ? new RevokedStatus(new Date(), CRLReason.keyCompromise) : CertificateStatus.GOOD);
        }
        Extension nonce = request.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce);
        // An OCSP nonce in the request is echoed back, for clients that match nonces.
        if (nonce != null) {
            builder.setResponseExtensions(new Extensions(nonce));
        }
        // The response is signed with the CA key and passes null for the certificate chain, so the
        // CA key alone has to verify it.
        return new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL,
                builder.build(signer(CA_KEYS.getPrivate()), null, new Date())).getEncoded();
    }
}
