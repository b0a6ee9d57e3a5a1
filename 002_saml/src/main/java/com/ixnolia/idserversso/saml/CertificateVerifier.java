/*
 * verifyCertificate is the only entry point: it checks the dates, reads the certificate's
 * extensions once through a Bouncy Castle holder and passes them to the OCSP or CRL path. The
 * private helpers report each problem by throwing CertificateVerificationException. The entry
 * point turns that exception and CertificateException into false and logs the reason at debug
 * level, so callers see only a boolean. Both the CRL check and the issuer lookup download from
 * URLs named in the certificate.
 */
package com.ixnolia.idserversso.saml;

import com.ixnolia.idserversso.utils.log.LogUtils;

import java.io.InputStream;
import java.net.URL;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1IA5String;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.slf4j.Logger;

/**
 * Checks a certificate: its validity dates, then its revocation by OCSP at the responders of its
 * Authority Information Access extension, or else by the CRL at its CRL distribution points. A
 * certificate that names neither an OCSP responder nor a CRL distribution point is judged by its
 * dates alone. The issuer certificate, needed to check the OCSP response and the CRL, is the one
 * the caIssuers entry of the Authority Information Access names, or the certificate itself when it
 * is self-issued.
 */
public class CertificateVerifier {

    /**
     * Receives only the debug-level reasons for a false result.
     */
    private static Logger logger = LogUtils.getLogger(CertificateVerifier.class);

    private CertificateVerifier() {
    }

    /**
     * True when the certificate is within its dates and either passes the revocation check chosen
     * below or names no way to check revocation. False for null and for either caught exception
     * type; any other exception propagates to the caller.
     */
    public static boolean verifyCertificate(X509Certificate certificate) {
        if (certificate == null) {
            return false;
        }
        try {
            // An expired or not-yet-valid certificate throws a CertificateException subtype here,
            // which is caught below.
            certificate.checkValidity();
            // The responders must come from the certificate itself, not from a JVM-wide override.
            if (Security.getProperty("ocsp.responderURL") != null) {
                throw new CertificateVerificationException(IdServerSamlErrorCodeEnum.CERTIFICATE_CHECK_OCSP_PROVIDER_EXPLICITLY_SET);
            }
            Extensions extensions = new JcaX509CertificateHolder(certificate).getExtensions();
            // OCSP is used only when the extension exists and yields at least one responder; in
            // that case the CRL path is not consulted at all.
            if (certificate.getExtensionValue(Extension.authorityInfoAccess.getId()) != null
                    && !ServerOcspVerifier.getOCSPProviders(certificate).isEmpty()) {
                verifyByOcsp(certificate, extensions);
            } else {
                List<String> crlUrls = getCrlUrls(extensions);
                if (!crlUrls.isEmpty()) {
                    verifyByCrl(certificate, extensions, crlUrls);
                }
            }
            return true;
        } catch (CertificateException ex) {
            logger.debug("Certificate is not valid: " + ex.getMessage());
        } catch (CertificateVerificationException ex) {
            logger.debug("Certificate verification failed: " + ex.getMessage());
        }
        return false;
    }

    private static void verifyByOcsp(X509Certificate certificate, Extensions extensions) throws CertificateVerificationException {
        // The OCSP check needs the issuer, so a missing issuer fails before any responder is
        // asked.
        X509Certificate issuerCertificate = getIssuerCertificate(certificate, extensions);
        if (issuerCertificate == null) {
            throw new CertificateVerificationException(IdServerSamlErrorCodeEnum.OCSP_MISSING_ISSUER_CERT);
        }
        // Only the SUCCESSFUL response status passes; any other status fails the certificate.
        if (ServerOcspVerifier.getOCSPResponseStatus(certificate, issuerCertificate) != OCSPResp.SUCCESSFUL) {
            throw new CertificateVerificationException(IdServerSamlErrorCodeEnum.CERTIFICATE_CANNOT_BE_VERIFIED_OCSP);
        }
    }

    /**
     * Every distribution point's CRL must be signed by the issuer and must not list the
     * certificate.
     */
    private static void verifyByCrl(X509Certificate certificate, Extensions extensions, List<String> crlUrls) throws CertificateVerificationException {
        String subject = certificate.getSubjectX500Principal().getName();
        // May be null when no caIssuers entry downloads; the getPublicKey call below then throws
        // inside its try, and the failure ends as CRL_CANNOT_VERIFY_CERTIFICATE.
        X509Certificate issuerCertificate = getIssuerCertificate(certificate, extensions);
        for (String crlUrl : crlUrls) {
            X509CRL crl;
            // URLs are handled in list order. The first download, signature or revocation failure
            // ends the loop with an exception, so later points are never checked.
            try (InputStream inputStream = new URL(crlUrl).openStream()) {
                crl = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(inputStream);
            } catch (Exception ex) {
                throw new CertificateVerificationException(ex, IdServerSamlErrorCodeEnum.CRL_CANNOT_DOWNLOAD_FROM_DIST_POINT, crlUrl);
            }
            try {
                crl.verify(issuerCertificate.getPublicKey());
            } catch (Exception ex) {
                throw new CertificateVerificationException(ex, IdServerSamlErrorCodeEnum.CRL_CANNOT_VERIFY_CERTIFICATE, subject);
            }
            if (crl.isRevoked(certificate)) {
                throw new CertificateVerificationException(IdServerSamlErrorCodeEnum.CRL_CERTIFICATE_REVOKED, subject);
            }
        }
    }

    private static X509Certificate getIssuerCertificate(X509Certificate certificate, Extensions extensions) {
        // Self-issued, as judged by equal issuer and subject names, so the certificate itself is
        // used to check its OCSP response or CRL.
        if (certificate.getIssuerX500Principal().equals(certificate.getSubjectX500Principal())) {
            return certificate;
        }
        AuthorityInformationAccess access = AuthorityInformationAccess.fromExtensions(extensions);
        for (AccessDescription accessDescription : access == null ? new AccessDescription[0] : access.getAccessDescriptions()) {
            String url = getUrl(accessDescription.getAccessLocation());
            // Only caIssuers entries holding a URI are tried. The first one that downloads and
            // parses is returned; a failure is logged and the next entry is tried; null means none
            // worked.
            if (AccessDescription.id_ad_caIssuers.equals(accessDescription.getAccessMethod()) && url != null) {
                try (InputStream inputStream = new URL(url).openStream()) {
                    return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(inputStream);
                } catch (Exception ex) {
                    logger.debug("Could not download issuer certificate from " + url + ": " + ex.getMessage());
                }
            }
        }
        return null;
    }

    private static List<String> getCrlUrls(Extensions extensions) {
        List<String> crlUrls = new ArrayList<String>();
        CRLDistPoint crlDistPoint = CRLDistPoint.fromExtensions(extensions);
        // Without the CRL extension there are no points and the list stays empty, which makes the
        // caller skip the CRL check.
        for (DistributionPoint distributionPoint : crlDistPoint == null ? new DistributionPoint[0] : crlDistPoint.getDistributionPoints()) {
            DistributionPointName pointName = distributionPoint.getDistributionPoint();
            // Only full names are read; a point that has no name, or whose name is relative to the
            // CRL issuer, is skipped.
            if (pointName != null && pointName.getType() == DistributionPointName.FULL_NAME) {
                for (GeneralName generalName : GeneralNames.getInstance(pointName.getName()).getNames()) {
                    String url = getUrl(generalName);
                    if (url != null) {
                        crlUrls.add(url);
                    }
                }
            }
        }
        return crlUrls;
    }

    private static String getUrl(GeneralName generalName) {
        // Names other than URIs give null, so both callers skip them.
        return generalName.getTagNo() == GeneralName.uniformResourceIdentifier
                ? ASN1IA5String.getInstance(generalName.getName()).getString() : null;
    }
}
