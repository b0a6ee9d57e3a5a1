/*
 * Runs a full SAML exchange inside one process, with both parties built from two PKCS12 keystores
 * on the classpath. main first fixes the crypto algorithms through one static call and then builds
 * one CertificateProvider per side. Each message is built by one side, turned into Base64 text
 * with that side's provider, and parsed back with the other side's provider. Values the receiver
 * read, such as the request ID, issuer, ACS URL and NameID, feed the next message, so the steps
 * must run in this order. The results are only printed.
 */
package com.ixnolia.idserversso.example;

import com.ixnolia.idserversso.saml.SamlLogoutResponseHelper;
import com.ixnolia.idserversso.saml.data.AssertionData;
import com.ixnolia.idserversso.saml.data.AuthnRequestData;
import com.ixnolia.idserversso.saml.data.LogoutRequestData;
import com.ixnolia.idserversso.saml.data.LogoutResponseData;
import com.ixnolia.idserversso.saml.data.ResponseData;
import com.ixnolia.idserversso.saml.data.extension.AbstractAttributeData;
import com.ixnolia.idserversso.saml.data.extension.StringAttributeData;
import com.ixnolia.idserversso.saml.support.CertificateProvider;
import com.ixnolia.idserversso.saml.support.CryptoParameterProvider;
import com.ixnolia.idserversso.simpleconnect.assertion.AssertionProducer;
import com.ixnolia.idserversso.simpleconnect.crypto.CertificateProviderProducer;
import com.ixnolia.idserversso.simpleconnect.extension.ExtensionDataProducer;
import com.ixnolia.idserversso.simpleconnect.request.AuthnRequestProducer;
import com.ixnolia.idserversso.simpleconnect.request.LogoutRequestProducer;
import com.ixnolia.idserversso.simpleconnect.response.LogoutResponseProducer;
import com.ixnolia.idserversso.simpleconnect.response.ResponseProducer;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

/**
 * Drives the library end to end: an SP and an IdP, each with its own PKCS12 keystore, exchange a
 * signed AuthnRequest and a signed Response with an encrypted assertion, then a LogoutRequest and
 * its LogoutResponse.
 */
public class Example {

    /**
     * The two issuer strings are also the keys of the trusted signing certificate maps built
     * below.
     */
    private static final String SP_ISSUER = "https://sp.example.org/metadata";
    private static final String IDP_ISSUER = "https://idp.example.org/metadata";
    /**
     * The SP's assertion consumer URL is used three ways: as the AuthnRequest's ACS, as the
     * Response's destination, and as the key of the IdP's encryption certificate map.
     */
    private static final String SP_ACS_URL = "https://sp.example.org/acs";
    /**
     * The IdP endpoint is the destination of both the AuthnRequest and the LogoutRequest.
     */
    private static final String IDP_SSO_URL = "https://idp.example.org/sso";
    /**
     * One password opens both keystores and both key entries in loadKey.
     */
    private static final char[] PASSWORD = "changeit".toCharArray();

    public static void main(String[] args) throws Exception {
        // Sets the XML encryption, key transport, digest and signature algorithm URIs, plus the
        // JCA digest and signature names, through one static call. The choice therefore applies to
        // both parties in this process, and the call must run before any message is created.
        CryptoParameterProvider.setAllFields("http://www.w3.org/2001/04/xmlenc#aes256-cbc",
            "http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p", "http://www.w3.org/2000/09/xmldsig#sha1",
            "http://www.w3.org/2001/04/xmlenc#sha256", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256",
            "SHA-256", "SHA256withRSA");

        // Each alias names both the resource file and the entry inside it; see loadKey.
        PrivateKeyEntry spKey = loadKey("sp");
        PrivateKeyEntry idpKey = loadKey("idp");
        // These casts throw ClassCastException if an entry holds a certificate that is not X.509.
        X509Certificate spCert = (X509Certificate) spKey.getCertificate();
        X509Certificate idpCert = (X509Certificate) idpKey.getCertificate();

        // The SP trusts the IdP's signatures; the IdP trusts the SP's signatures and encrypts
        // assertions for the SP's consumer URL with the SP's certificate.
        CertificateProvider sp = new CertificateProviderProducer.Builder()
            .withPrimarySigningPrivateKeyEntry(spKey).withPrimaryEncryptionPrivateKeyEntry(spKey)
            .withTrustedPrimarySigningCertificateMap(Collections.singletonMap(IDP_ISSUER, idpCert)).build();
        // Each party uses one key entry for both signing and decryption. Only the IdP gets a
        // trusted encryption map because in this flow only the IdP encrypts, for the SP.
        CertificateProvider idp = new CertificateProviderProducer.Builder()
            .withPrimarySigningPrivateKeyEntry(idpKey).withPrimaryEncryptionPrivateKeyEntry(idpKey)
            .withTrustedPrimarySigningCertificateMap(Collections.singletonMap(SP_ISSUER, spCert))
            .withTrustedPrimaryEncryptionCertificateMap(Collections.singletonMap(SP_ACS_URL, spCert)).build();

        System.out.println("== Round trip 1: AuthnRequest and Response ==");
        // The SP sets no NameID policy format here, yet the format the IdP reads back is later
        // copied into the assertion.
        AuthnRequestData authnRequest = new AuthnRequestProducer.Builder().withId(newId()).withIssuer(SP_ISSUER)
            .withIssueInstant(new Date()).withDestination(IDP_SSO_URL).withAssertionConsumerServiceURL(SP_ACS_URL)
            .build();
        // The AuthnRequest is signed with the SP provider and returned as Base64, the form it
        // would travel in.
        String authnRequestBase64 = AuthnRequestProducer.createAuthnRequestAsStringBase64(authnRequest, sp);

        // The IdP parses with its own provider, which holds the SP's certificate under SP_ISSUER,
        // the issuer this request carries.
        AuthnRequestData idpRead = AuthnRequestProducer.processAuthnRequestBase64(authnRequestBase64, idp);
        System.out.println("IdP read AuthnRequest: id=" + idpRead.getId() + ", issuer=" + idpRead.getIssuer()
            + ", ACS=" + idpRead.getAssertionConsumerServiceURL() + ", NameID format="
            + idpRead.getNameIdPolicyFormat());

        // The NameID format, recipient and audience are copied from what the IdP parsed, not from
        // the SP's object, so they show the values that survived the signed Base64 transport. The
        // audience ends up as SP_ISSUER.
        AssertionData assertion = new AssertionProducer.Builder().withId(newId()).withIssuer(IDP_ISSUER)
            .withIssueInstant(new Date()).withNameId("alice").withNameIdFormat(idpRead.getNameIdPolicyFormat())
            .withRecipient(idpRead.getAssertionConsumerServiceURL()).withAudience(idpRead.getIssuer()).build();
        // The attribute travels in the Response's extension data rather than in the assertion, so
        // the SP reads it from getExtensionData.
        StringAttributeData email = new StringAttributeData.Builder().withName("email")
            .withValue("alice@example.org").build();
        // InResponseTo ties this Response to the AuthnRequest ID the IdP parsed.
        ResponseData response = new ResponseProducer.Builder().withId(newId()).withInResponseTo(idpRead.getId())
            .withIssuer(IDP_ISSUER).withIssueInstant(new Date()).withDestination(SP_ACS_URL)
            .withStatusCode("urn:oasis:names:tc:SAML:2.0:status:Success").withAssertion(assertion)
            .withExtensionData(new ExtensionDataProducer.Builder().withAttributeData(email).build()).build();
        // The IdP provider signs the Response and encrypts the assertion, taking the SP
        // certificate from its encryption map under SP_ACS_URL.
        String responseBase64 = ResponseProducer.createResponseAsStringBase64(response, idp);

        // The SP provider checks the IdP's signature and decrypts the assertion with the SP key
        // entry, whose certificate the IdP encrypted for.
        ResponseData spRead = ResponseProducer.processResponseBase64(responseBase64, sp);
        // get(0) is the email attribute, the only one added; an empty list would throw here.
        AbstractAttributeData<?> attribute = spRead.getExtensionData().getAttributeDatas().get(0);
        System.out.println("SP read Response: id=" + spRead.getId() + ", inResponseTo=" + spRead.getInResponseTo()
            + ", issuer=" + spRead.getIssuer() + ", status=" + spRead.getStatusCode());
        System.out.println("SP read Assertion: id=" + spRead.getAssertion().getId() + ", NameID="
            + spRead.getAssertion().getNameId() + ", recipient=" + spRead.getAssertion().getRecipient()
            + ", attribute " + attribute.getName() + "=" + attribute.getValue());

        System.out.println("== Round trip 2: LogoutRequest and LogoutResponse ==");
        // The logout request names the user by the NameID and format the SP took from the
        // decrypted assertion.
        LogoutRequestData logoutRequest = new LogoutRequestProducer.Builder().withId(newId()).withIssuer(SP_ISSUER)
            .withIssueInstant(new Date()).withDestination(IDP_SSO_URL).withNameId(spRead.getAssertion().getNameId())
            .withNameIdFormat(spRead.getAssertion().getNameIdFormat()).build();
        String logoutBase64 = LogoutRequestProducer.createLogoutRequestAsStringBase64(logoutRequest, sp);

        // The IdP parses with its provider, which trusts SP_ISSUER's signing certificate.
        LogoutRequestData idpLogout = LogoutRequestProducer.processLogoutRequestBase64(logoutBase64, idp);
        System.out.println("IdP read LogoutRequest: id=" + idpLogout.getId() + ", issuer=" + idpLogout.getIssuer()
            + ", NameID=" + idpLogout.getNameId());

        // Unlike the other messages, this one is filled through setters and sets no issue instant.
        // It is written by SamlLogoutResponseHelper and read by LogoutResponseProducer.
        LogoutResponseData logoutResponse = new LogoutResponseData();
        logoutResponse.setId(newId());
        // InResponseTo ties the reply to the ID of the LogoutRequest the IdP parsed.
        logoutResponse.setInResponseTo(idpLogout.getId());
        logoutResponse.setIssuer(IDP_ISSUER);
        logoutResponse.setDestination(SP_ACS_URL);
        logoutResponse.setStatusCode("urn:oasis:names:tc:SAML:2.0:status:Success");
        // The LogoutResponse is signed with the IdP provider's key, as the Response was.
        String logoutResponseBase64 = SamlLogoutResponseHelper.createLogoutResponseAsStringBase64(logoutResponse, idp);

        // The SP checks the reply against the IdP certificate it holds under IDP_ISSUER.
        LogoutResponseData spLogout = LogoutResponseProducer.processLogoutResponseBase64(logoutResponseBase64, sp);
        System.out.println("SP read LogoutResponse: id=" + spLogout.getId() + ", inResponseTo="
            + spLogout.getInResponseTo() + ", issuer=" + spLogout.getIssuer() + ", status=" + spLogout.getStatusCode());
    }

    private static PrivateKeyEntry loadKey(String alias) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // When the file is missing, getResourceAsStream returns null, and KeyStore.load with a
        // null stream creates an empty store rather than throwing; try-with-resources closes the
        // stream otherwise.
        try (InputStream in = Example.class.getResourceAsStream("/" + alias + ".p12")) {
            keyStore.load(in, PASSWORD);
        }
        // The entry is read with the same password that opened the store.
        return new CertificateProviderProducer.PrivateKeyEntryBuilder().withKeyStore(keyStore).withAlias(alias)
            .withPassword(PASSWORD).build();
    }

    /**
     * Each call gives a fresh random ID, so every message in the run has its own.
     */
    private static String newId() {
        // SAML IDs are xs:ID values and must not start with a digit.
        return "_" + UUID.randomUUID();
    }
}
