/*
 * Checks whether a host's TLS certificate is confirmed by OCSP. The subject CN of the given
 * certificate becomes an https URL. That host is contacted to read the chain it presents, and its
 * first two certificates are taken as leaf and issuer. OCSP responder URLs come from the leaf's
 * Authority Information Access extension. One request is built, carrying a SHA-1 CertificateID and
 * a random nonce, and it is posted to each http responder in turn. A responder counts only if it
 * returns SUCCESSFUL with a signed, nonce-matching, unexpired GOOD entry for that CertificateID.
 * All methods are static and share one BouncyCastle provider, which is registered with the JCA
 * when the class loads.
 */
package com.ixnolia.idserversso.saml;

import com.ixnolia.idserversso.utils.log.LogUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPReq;
import org.bouncycastle.cert.ocsp.OCSPReqBuilder;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.SingleResp;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.bc.BcDigestCalculatorProvider;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.x509.extension.X509ExtensionUtil;
import org.slf4j.Logger;

/**
 * Static-only helper; the private constructor below keeps it from being instantiated.
 */
public class ServerOcspVerifier {

    private static Logger logger = LogUtils.getLogger(ServerOcspVerifier.class);

    private static final String OCSP_OID = "1.3.6.1.5.5.7.48.1";

    /**
     * Local sentinel that equals none of the OCSPResp status constants matched in
     * getOCSPResponseStatus. It is the starting status and the status given to a SUCCESSFUL
     * response that fails isCertificateGood, so callers read it as "not confirmed".
     */
    private static final int OCSP_STATUS_UNKNOWN = 7;

    /**
     * One provider instance serves two roles: it is added to the JCA here, and it is passed
     * directly to every JcaContentVerifierProviderBuilder used for signature checks.
     */
    private static Provider bcProvider = new BouncyCastleProvider();
    static {
        Security.addProvider(bcProvider);
    }
    
    private ServerOcspVerifier() {
        
    }
    
    /**
     * A null certificate returns false without any network call. Otherwise only the certificate's
     * name is used: the chain that is actually checked is the one the named host presents over
     * HTTPS, not the certificate passed in.
     */
    public static boolean verifyCertificate(X509Certificate certificate) throws IdServerSamlException {
        boolean result = false;
        if (certificate != null) {
            try {
                String dn = certificate.getSubjectX500Principal().getName();
                LdapName ln = new LdapName(dn);
                String cn = null;
                // The first CN met in LdapName's RDN list order wins, and the loop stops there.
                for (Rdn rdn : ln.getRdns()) {
                    if (rdn.getType().equalsIgnoreCase("CN")) {
                        cn = rdn.getValue().toString();
                        break;
                    }
                }
                if (cn == null) {
                    throw new CertificateVerificationException(IdServerSamlErrorCodeEnum.OCSP_CANNOT_PARSE_CERTIFICATE);
                }
                String host = "https://" + (cn.startsWith("*") ? cn.replace("*", "www") : cn);
                result = verifyHost(host);
            } catch (CertificateVerificationException ex) {
                logger.debug("Exception when parsing certificate");
                throw new IdServerSamlException(ex, IdServerSamlErrorCodeEnum.OCSP_CANNOT_PARSE_CERTIFICATE);
            } catch (InvalidNameException ex) {
                logger.debug("Exception when parsing certificate");
                throw new IdServerSamlException(ex, IdServerSamlErrorCodeEnum.OCSP_CANNOT_PARSE_CERTIFICATE);
            }
        }
        return result;
    }

    private static boolean verifyHost(String host) throws CertificateVerificationException {

        List<Certificate> serverCerts = null;

        if (host.startsWith("https://")) {
            try {
                serverCerts = getServerCertificates(host);
                if (serverCerts == null) {
                    return false;
                }

                if (serverCerts.size() < 2) {
                    // ha nincs kiállítói tanúsítvány a láncban, akkor false-szal tér vissza
                    return false;
                }

                try {
                    // Index 0 is taken as the leaf and index 1 as its issuer. This relies on the
                    // server sending its chain leaf-first, which getServerCertificates preserves.
                    X509Certificate cert = (X509Certificate) serverCerts.get(0);
                    X509Certificate issuerCert = (X509Certificate) serverCerts.get(1);

                    int ocspResponseStatus = getOCSPResponseStatus(cert, issuerCert);
                    return ocspResponseStatus == OCSPResp.SUCCESSFUL;
                } catch (CertificateVerificationException ex) {
                    logger.debug("Could not find valid OCSP provider in certificate of host " + host);
                    return false;
                }
            } catch (CertificateVerificationException ex) {
                logger.debug(ex.getMessage());
                if (ex.getErrorCodeEnum() == IdServerSamlErrorCodeEnum.OCSP_CANNOT_GET_SERVER_CERTIFICATES) {
                    throw ex;
                }
                else return false;
            }
        }
        return false;
    }

    /**
     * Opens an HTTPS connection only to complete the TLS handshake and read the peer chain; the
     * connection is always disconnected in the finally block. Every failure is wrapped with
     * OCSP_CANNOT_GET_SERVER_CERTIFICATES, which verifyHost rethrows.
     */
    @SuppressWarnings("null")
    public static List<Certificate> getServerCertificates(String host) throws CertificateVerificationException {
        HttpsURLConnection connection = null;
        List<Certificate> certList = null;
        try {
            URL url = new URL(host);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.connect();

            if (connection != null) {
                Certificate[] certs = connection.getServerCertificates();
                // The LinkedHashSet drops repeated certificates but keeps first-seen order, so the
                // leaf stays at index 0 and its issuer at index 1.
                LinkedHashSet<Certificate> certSet = new LinkedHashSet<Certificate>(Arrays.asList(certs));
                certList = new ArrayList<Certificate>(certSet);
            }

        } catch (MalformedURLException ex) {
            logger.debug("Unknown protocol in URL " + host);
            throw new CertificateVerificationException(ex, IdServerSamlErrorCodeEnum.OCSP_CANNOT_GET_SERVER_CERTIFICATES);
        } catch (SSLPeerUnverifiedException ex) {
            logger.debug("Server at " + host + " could not identify itself");
            throw new CertificateVerificationException(ex, IdServerSamlErrorCodeEnum.OCSP_CANNOT_GET_SERVER_CERTIFICATES);
        } catch (IOException ex) {
            logger.debug("I/O Exception when getting certificates from server " + host);
            throw new CertificateVerificationException(ex, IdServerSamlErrorCodeEnum.OCSP_CANNOT_GET_SERVER_CERTIFICATES);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return certList;
    }

    /**
     * Tries each responder in AIA order and returns SUCCESSFUL at the first one that confirms the
     * certificate as good. INTERNAL_ERROR and TRY_LATER stop the loop with an exception.
     * MALFORMED_REQUEST, SIG_REQUIRED, UNAUTHORIZED, unknown codes, unconfirmed answers and
     * transport errors move on to the next responder. If none confirms, the last status seen is
     * returned, for example OCSP_STATUS_UNKNOWN.
     */
    static int getOCSPResponseStatus(X509Certificate certificate, X509Certificate issuerCertificate) throws CertificateVerificationException {
        
        int responseStatus = OCSP_STATUS_UNKNOWN;

        List<String> ocspProviders = getOCSPProviders(certificate);
        if (ocspProviders.size() == 0) {
            throw new CertificateVerificationException(IdServerSamlErrorCodeEnum.OCSP_PROVIDER_MISSING);
        }

        // The request is built once and reused for every responder, so all responders receive the
        // same nonce.
        OCSPReq request = generateOCSPRequest(issuerCertificate, certificate.getSerialNumber());

        for (String ocspProvider : ocspProviders) {
            try {
                OCSPResp ocspResponse = getOCSPResponse(ocspProvider, request);
                responseStatus = ocspResponse.getStatus();
                switch (responseStatus) {
                    case OCSPResp.SUCCESSFUL:
                        if (!isCertificateGood(ocspResponse, request, issuerCertificate)) {
                            logger.debug("OCSP Provider at " + ocspProvider + " did not confirm the certificate as good");
                            responseStatus = OCSP_STATUS_UNKNOWN;
                            continue;
                        }
                        break;
                    case OCSPResp.MALFORMED_REQUEST:
                        throw new CertificateVerificationException(IdServerSamlErrorCodeEnum.OCSP_MALFORMED_REQUEST);
                    case OCSPResp.INTERNAL_ERROR:
                        throw new CertificateVerificationException(IdServerSamlErrorCodeEnum.OCSP_INTERNAL_ERROR);
                    case OCSPResp.TRY_LATER:
                        throw new CertificateVerificationException(IdServerSamlErrorCodeEnum.OCSP_TRY_LATER);
                    case OCSPResp.SIG_REQUIRED:
                        throw new CertificateVerificationException(IdServerSamlErrorCodeEnum.OCSP_SIGNATURE_REQUIRED);
                    case OCSPResp.UNAUTHORIZED:
                        throw new CertificateVerificationException(IdServerSamlErrorCodeEnum.OCSP_UNAUTHORIZED);
                    default:
                        continue;
                }
                return responseStatus; // responseStatus == OCSPResp.SUCCESSFUL
            } catch (CertificateVerificationException ex) {
                // responseStatus still holds the code read just before the throw. An exception
                // from getOCSPResponse leaves it at the previous iteration's value, which is never
                // INTERNAL_ERROR or TRY_LATER, so such errors only skip that responder.
                logger.debug("OCSP Provider at " + ocspProvider + " responded: " + ex.getErrorCodeEnum().toString());
                if (responseStatus == OCSPResp.INTERNAL_ERROR | responseStatus == OCSPResp.TRY_LATER) {
                    // belső hiba vagy TRY_LATER válasz esetén nincs további próbálkozás
                    throw ex;
                }
            }
        }
        return responseStatus;
    }

    /**
     * GOOD requires all of the following: a basic response, a valid signature, a matching nonce if
     * the responder echoed one, and a GOOD entry for the requested CertificateID whose nextUpdate,
     * if present, has not passed. A response without a nonce is accepted. Any exception yields
     * false.
     */
    private static boolean isCertificateGood(OCSPResp ocspResponse, OCSPReq request, X509Certificate issuerCertificate) {
        try {
            Object responseObject = ocspResponse.getResponseObject();
            // Any response body other than a basic OCSP response is treated as not good.
            if (!(responseObject instanceof BasicOCSPResp)) {
                return false;
            }
            BasicOCSPResp basicResponse = (BasicOCSPResp) responseObject;
            if (!isResponseSignatureValid(basicResponse, issuerCertificate)) {
                return false;
            }
            Extension requestNonce = request.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce);
            Extension responseNonce = basicResponse.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce);
            // The request always carries a nonce from generateOCSPRequest. A responder that echoes
            // a nonce must echo exactly the same extension value, while omitting the nonce is
            // allowed.
            if (responseNonce != null
                    && (requestNonce == null || !requestNonce.getExtnValue().equals(responseNonce.getExtnValue()))) {
                return false;
            }
            // generateOCSPRequest adds exactly one request entry, so index 0 is the certificate
            // being asked about. Response entries for any other CertificateID are ignored, and if
            // none matches the method falls through to false.
            CertificateID requestedId = request.getRequestList()[0].getCertID();
            for (SingleResp singleResponse : basicResponse.getResponses()) {
                if (requestedId.equals(singleResponse.getCertID())) {
                    Date nextUpdate = singleResponse.getNextUpdate();
                    // Once nextUpdate has passed, the entry is stale and rejected even if it says
                    // GOOD. An entry without nextUpdate is accepted.
                    if (nextUpdate != null && new Date().after(nextUpdate)) {
                        return false;
                    }
                    return singleResponse.getCertStatus() == CertificateStatus.GOOD;
                }
            }
        } catch (Exception ex) {
            logger.debug("Could not evaluate OCSP response: " + ex.getMessage());
        }
        return false;
    }

    /**
     * Accepts a response signed directly by the issuer's key. Otherwise it accepts one signed by
     * an embedded responder certificate that has the OCSPSigning extended key usage, is valid now,
     * and was itself signed by the issuer. Exceptions from the delegated checks propagate, and
     * isCertificateGood turns them into false.
     */
    private static boolean isResponseSignatureValid(BasicOCSPResp basicResponse, X509Certificate issuerCertificate) throws Exception {
        JcaContentVerifierProviderBuilder verifierBuilder = new JcaContentVerifierProviderBuilder().setProvider(bcProvider);
        try {
            if (basicResponse.isSignatureValid(verifierBuilder.build(issuerCertificate))) {
                return true;
            }
        } catch (Exception ex) {
            // A failed or throwing direct check is not final; it only logs and falls through to
            // the delegated-responder check.
            logger.debug("OCSP response is not signed by the issuer directly: " + ex.getMessage());
        }
        Date now = new Date();
        for (X509CertificateHolder responderCert : basicResponse.getCerts()) {
            Extensions extensions = responderCert.getExtensions();
            ExtendedKeyUsage keyUsage = extensions == null ? null : ExtendedKeyUsage.fromExtensions(extensions);
            // The checks run in order with short-circuit evaluation. Certificates without the
            // OCSPSigning purpose or outside their validity window are skipped before any
            // signature work is done.
            if (keyUsage != null && keyUsage.hasKeyPurposeId(KeyPurposeId.id_kp_OCSPSigning)
                    && responderCert.isValidOn(now)
                    && responderCert.isSignatureValid(verifierBuilder.build(issuerCertificate))
                    && basicResponse.isSignatureValid(verifierBuilder.build(responderCert))) {
                return true;
            }
        }
        return false;
    }

    /**
     * getExtensionValue returns the extension wrapped in a DER OCTET STRING, which
     * fromExtensionValue unwraps before the AIA sequence is parsed. Only entries whose access
     * method equals OCSP_OID are kept, as the string form of their location name. An AIA with no
     * such entries yields an empty list, which getOCSPResponseStatus rejects.
     */
    static List<String> getOCSPProviders(X509Certificate certificate) throws CertificateVerificationException {
        List<String> ocspProviders = null;

        byte[] ocspProviderExtension = certificate.getExtensionValue(Extension.authorityInfoAccess.getId());

        if (ocspProviderExtension == null) {
            throw new CertificateVerificationException(IdServerSamlErrorCodeEnum.OCSP_AUTHORITY_INFO_ACCESS_MISSING);
        }

        try {

            byte[] octetBytes = certificate.getExtensionValue(Extension.authorityInfoAccess.getId());
            byte[] encoded = X509ExtensionUtil.fromExtensionValue(octetBytes).getEncoded();

            ASN1Sequence sequence = ASN1Sequence.getInstance(encoded);
            AuthorityInformationAccess access = AuthorityInformationAccess.getInstance(sequence);
            AccessDescription[] accessDescriptions = access.getAccessDescriptions();

            ocspProviders = new ArrayList<String>();

            for (AccessDescription accessDescription : accessDescriptions) {
                ASN1ObjectIdentifier asn1ObjectIdentifier = accessDescription.getAccessMethod();
                GeneralName generalName = accessDescription.getAccessLocation();
                if (asn1ObjectIdentifier.getId().equals(OCSP_OID)) {
                    ocspProviders.add(generalName.getName().toString());
                }
            }
        } catch (IOException ex) {
            logger.debug(ex.getMessage());
            throw new CertificateVerificationException(ex, IdServerSamlErrorCodeEnum.OCSP_CANNOT_PARSE_CERTIFICATE);
        }
        return ocspProviders;
    }

    /**
     * The CertificateID holds SHA-1 hashes of the issuer's name and key plus the leaf's serial
     * number. A fresh 16-byte SecureRandom nonce is attached as a non-critical request extension.
     * Any failure here is wrapped as OCSP_CANNOT_GENERATE_REQUEST.
     */
    private static OCSPReq generateOCSPRequest(X509Certificate issuerCert, BigInteger serialNumber) throws CertificateVerificationException {
        try {
            BcDigestCalculatorProvider dcProvider = new BcDigestCalculatorProvider();
            DigestCalculator sha1DigestCalculator = dcProvider.get(CertificateID.HASH_SHA1);

            CertificateID certId = new CertificateID(sha1DigestCalculator, new X509CertificateHolder(issuerCert.getEncoded()), serialNumber);

            OCSPReqBuilder builder = new OCSPReqBuilder();
            builder.addRequest(certId);

            byte[] nonce = new byte[16];
            new SecureRandom().nextBytes(nonce);
            Extension nonceExtension = new Extension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce, false,
                    new DEROctetString(nonce));
            builder.setRequestExtensions(new Extensions(nonceExtension));

            return builder.build();

        } catch (Exception ex) {
            throw new CertificateVerificationException(ex, IdServerSamlErrorCodeEnum.OCSP_CANNOT_GENERATE_REQUEST);
        }
    }

    private static OCSPResp getOCSPResponse(String serviceUrl, OCSPReq request) throws CertificateVerificationException {

        HttpURLConnection connection = null;
        try {
            byte[] requestByteArray = request.getEncoded();
            if (!serviceUrl.startsWith("http://")) {
                throw new CertificateVerificationException(IdServerSamlErrorCodeEnum.OCSP_HTTPS_CALL_NOT_SUPPORTED);
            }

            URL url = new URL(serviceUrl);
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestProperty("Content-Type", "application/ocsp-request");
            connection.setRequestProperty("Accept", "application/ocsp-response");
            // Enabling output makes HttpURLConnection send a POST with the request bytes as its
            // body.
            connection.setDoOutput(true);

            OutputStream outputStream = connection.getOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(new BufferedOutputStream(outputStream));

            dataOutputStream.write(requestByteArray);
            dataOutputStream.flush();
            // The body has to be flushed and closed before getContent reads the reply, which sends
            // the request.
            dataOutputStream.close();

            InputStream inputStream = (InputStream) connection.getContent();
            try {
                return new OCSPResp(inputStream);
            } finally {
                inputStream.close();
            }

        } catch (IOException ex) {
            throw new CertificateVerificationException(ex,
                    IdServerSamlErrorCodeEnum.OCSP_CANNOT_GET_RESPONSE,
                    serviceUrl);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
