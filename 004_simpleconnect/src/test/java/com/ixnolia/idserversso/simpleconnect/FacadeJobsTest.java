/*
 * Exercises the simpleconnect facade by building each kind of SAML message with one party's
 * certificate provider and reading it back with the other's, then comparing the fields. A one-time
 * setup fixes the crypto algorithm parameters and loads an SP and an IdP key pair from PKCS12
 * resources on the classpath. It then builds two providers whose trust maps point at each other,
 * so a message signed by one verifies only at the other. Tests share these static providers
 * without changing them, and negative cases go through a helper that expects a specific SAML error
 * code.
 */
package com.ixnolia.idserversso.simpleconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixnolia.idserversso.saml.IdServerSamlErrorCodeEnum;
import com.ixnolia.idserversso.saml.IdServerSamlException;
import com.ixnolia.idserversso.saml.SamlAssertionHelper;
import com.ixnolia.idserversso.saml.SamlGeneralHelper;
import com.ixnolia.idserversso.saml.data.AssertionData;
import com.ixnolia.idserversso.saml.data.AttributeQueryRequestData;
import com.ixnolia.idserversso.saml.data.AuthnRequestData;
import com.ixnolia.idserversso.saml.data.LogoutRequestData;
import com.ixnolia.idserversso.saml.data.ResponseData;
import com.ixnolia.idserversso.saml.data.extension.ExtensionData;
import com.ixnolia.idserversso.saml.data.extension.StringAttributeData;
import com.ixnolia.idserversso.saml.data.statusdetail.IStringStatusDetailValue;
import com.ixnolia.idserversso.saml.data.statusdetail.StatusDetail;
import com.ixnolia.idserversso.saml.support.CertificateProvider;
import com.ixnolia.idserversso.saml.support.CryptoParameterProvider;
import com.ixnolia.idserversso.simpleconnect.assertion.AssertionProducer;
import com.ixnolia.idserversso.simpleconnect.crypto.CertificateProviderProducer;
import com.ixnolia.idserversso.simpleconnect.extension.ExtensionDataProducer;
import com.ixnolia.idserversso.simpleconnect.request.AttributeQueryRequestProducer;
import com.ixnolia.idserversso.simpleconnect.request.AuthnRequestProducer;
import com.ixnolia.idserversso.simpleconnect.request.LogoutRequestProducer;
import com.ixnolia.idserversso.simpleconnect.response.ResponseProducer;
import com.ixnolia.idserversso.utils.crypt.IdServerSsoCryptLibException;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.opensaml.saml2.core.Assertion;

/**
 * One test per facade job, with an SP and an IdP keystore, plus the error paths the jobs rest on. The
 * facade hands straight on to the 002_saml helpers, so the jobs whose helper test checks more
 * (LogoutResponse, NameIDMapping, Response with a plain or encrypted assertion) are tested there.
 */
public class FacadeJobsTest {

    /**
     * Entity IDs double as keys into the trusted-certificate maps, so a message's issuer or
     * recipient must match one of them exactly to be verified or encrypted.
     */
    private static final String SP = "https://sp.test/metadata";
    private static final String IDP = "https://idp.test/metadata";
    private static final String ACS = "https://sp.test/acs";
    private static final String IDP_URL = "https://idp.test/sso";
    private static final String PERSISTENT = "urn:oasis:names:tc:SAML:2.0:nameid-format:persistent";
    /**
     * Used both to open each keystore and, in the normal case, to unlock the key entry inside it.
     */
    private static final char[] PASSWORD = "changeit".toCharArray();

    /**
     * Set once in the class setup and read by every test.
     */
    private static PrivateKeyEntry spKey;
    private static PrivateKeyEntry idpKey;
    private static CertificateProvider sp;
    private static CertificateProvider idp;

    @BeforeClass
    public static void setUp() throws Exception {
        // The crypto parameters are set before any provider is built or any message is signed, so
        // every test signs and encrypts with the same algorithm choices.
        CryptoParameterProvider.setAllFields("http://www.w3.org/2001/04/xmlenc#aes256-cbc",
            "http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p", "http://www.w3.org/2000/09/xmldsig#sha1",
            "http://www.w3.org/2001/04/xmlenc#sha256", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256",
            "SHA-256", "SHA256withRSA");
        spKey = privateKeyEntry("sp", PASSWORD);
        idpKey = privateKeyEntry("idp", PASSWORD);
        X509Certificate spCert = (X509Certificate) spKey.getCertificate();
        X509Certificate idpCert = (X509Certificate) idpKey.getCertificate();
        // The IdP may encrypt either for the SP entity ID or for the ACS URL, so both keys map to
        // the same SP certificate; an encryption recipient absent from this map would have no
        // certificate.
        Map<String, X509Certificate> spRecipients = new HashMap<>();
        spRecipients.put(SP, spCert);
        spRecipients.put(ACS, spCert);
        // The SP trusts only the IdP for signatures and encryption, so SP-signed messages fail
        // verification at the SP itself.
        sp = provider(spKey, Collections.singletonMap(IDP, idpCert), Collections.singletonMap(IDP, idpCert));
        idp = provider(idpKey, Collections.singletonMap(SP, spCert), spRecipients);
    }

    /**
     * The store is always opened with the shared password, while only the entry is unlocked with
     * the given one, so a wrong argument fails in the builder and not in KeyStore.load.
     */
    private static PrivateKeyEntry privateKeyEntry(String alias, char[] password) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // Looks up the resource named after the alias, for example "/sp.p12" for alias "sp", at
        // the root of the test classpath.
        try (InputStream in = FacadeJobsTest.class.getResourceAsStream("/" + alias + ".p12")) {
            keyStore.load(in, PASSWORD);
        }
        return new CertificateProviderProducer.PrivateKeyEntryBuilder().withKeyStore(keyStore).withAlias(alias)
            .withPassword(password).build();
    }

    /**
     * One private key serves as both the signing and the decryption key, and the two maps decide
     * whose signatures are accepted and whom messages can be encrypted for.
     */
    private static CertificateProvider provider(PrivateKeyEntry own, Map<String, X509Certificate> signing,
        Map<String, X509Certificate> encryption) {
        return new CertificateProviderProducer.Builder().withPrimarySigningPrivateKeyEntry(own)
            .withPrimaryEncryptionPrivateKeyEntry(own).withTrustedPrimarySigningCertificateMap(signing)
            .withTrustedPrimaryEncryptionCertificateMap(encryption).build();
    }

    private static StringAttributeData attribute(String name, String value, Boolean required) {
        return new StringAttributeData.Builder().withName(name).withValue(value).withRequired(required).build();
    }

    /**
     * Only IdServerSamlException is caught; the AssertionError from fail and any other exception
     * pass through and fail the test.
     */
    private static void assertSamlError(IdServerSamlErrorCodeEnum expected, Runnable call) {
        try {
            call.run();
            fail("expected " + expected);
        } catch (IdServerSamlException e) {
            assertEquals(expected, e.getErrorCodeEnum());
        }
    }

    @Test
    public void certificateProviderFromKeystores() throws Exception {
        // The private key comes back as both signing and encryption key because provider() passes
        // the same entry for both roles.
        assertEquals(spKey.getPrivateKey(), sp.getSigningKey());
        assertEquals(spKey.getCertificate(), sp.getSigningKeyCertificate());
        assertEquals(spKey.getPrivateKey(), sp.getEncryptionKey());
        assertEquals(idpKey.getCertificate(), sp.getTrustedSigningCertificate(IDP));
        assertEquals(spKey.getCertificate(), idp.getTrustedEncryptionCertificate(ACS));
        try {
            // The store opens with the right password, so the refusal comes from unlocking the
            // entry with the wrong one.
            privateKeyEntry("sp", "wrong".toCharArray());
            fail("a wrong key password must be refused");
        } catch (IdServerSsoCryptLibException expected) {
        }
    }

    @Test
    public void authnRequestRoundTripKeepsValuesAndDefaults() {
        AuthnRequestData sent = new AuthnRequestProducer.Builder().withId("_authn1").withIssuer(SP)
            .withIssueInstant(new Date()).withDestination(IDP_URL).withAssertionConsumerServiceURL(ACS)
            .withProviderName("Test SP").withForcedAuthentication(true).withNameIdPolicyAllowCreate(true)
            .withAudience("urn:test:audience").build();
        // A signature element in the XML shows that creating the request with the SP provider
        // signs it.
        assertTrue(AuthnRequestProducer.createAuthnRequestAsString(sent, sp).contains("SignatureValue"));

        AuthnRequestData read = AuthnRequestProducer
            .processAuthnRequestBase64(AuthnRequestProducer.createAuthnRequestAsStringBase64(sent, sp), idp);
        assertEquals("_authn1", read.getId());
        assertEquals(SP, read.getIssuer());
        assertEquals(IDP_URL, read.getDestination());
        assertEquals(ACS, read.getAssertionConsumerServiceURL());
        assertEquals("Test SP", read.getProviderName());
        assertEquals(Boolean.TRUE, read.getForceAuthn());
        assertTrue(read.isAllowCreate());
        // Neither the name ID policy format nor the protocol binding was set on the builder, so
        // these two assertions pin the defaults filled in while creating or processing the
        // request.
        assertEquals(PERSISTENT, read.getNameIdPolicyFormat());
        assertEquals("urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST", read.getProtocolBinding());
        assertEquals(Collections.singletonList("urn:test:audience"), read.getAudienceList());
    }

    @Test
    public void alteredOrUntrustedRequestIsRefused() {
        AuthnRequestData sent = new AuthnRequestProducer.Builder().withId("_authn2").withIssuer(SP)
            .withAssertionConsumerServiceURL(ACS).build();
        String xml = AuthnRequestProducer.createAuthnRequestAsString(sent, sp);
        // Swapping the ACS URL after signing changes signed content; the text is re-encoded as
        // plain Base64, the same form the processing call reads.
        String altered = Base64.getEncoder()
            .encodeToString(xml.replace(ACS, "https://evil.test/acs").getBytes(StandardCharsets.UTF_8));
        assertSamlError(IdServerSamlErrorCodeEnum.INVALID_SIGNATURE_ERROR,
            () -> AuthnRequestProducer.processAuthnRequestBase64(altered, idp));
        // The SP does not trust its own issuer name as a signer.
        String genuine = Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8));
        // Verifying a genuine request with the wrong party gives the same error code as tampering,
        // so the code alone does not tell the two causes apart.
        assertSamlError(IdServerSamlErrorCodeEnum.INVALID_SIGNATURE_ERROR,
            () -> AuthnRequestProducer.processAuthnRequestBase64(genuine, sp));
    }

    @Test
    public void responseWithErrorStatusAndDetails() {
        // Builds a nested status detail: an outer named entry holding one string value with its
        // own URI and text content.
        StatusDetail detail = new StatusDetail("urn:test:detail", "urn:test:format");
        detail.addDetail(new IStringStatusDetailValue() {
            @Override
            public String getUri() {
                return "urn:test:reason";
            }

            @Override
            public String getContent() {
                return "card expired";
            }
        });
        ResponseData sent = new ResponseProducer.Builder().withId("_response2").withIssuer(IDP)
            .withStatusCode("urn:oasis:names:tc:SAML:2.0:status:Responder")
            .withSubStatusCode("urn:oasis:names:tc:SAML:2.0:status:AuthnFailed").withStatusMessage("failed")
            .withStatusDetail(detail).build();

        // Created and signed with the IdP provider and read with the SP provider, which trusts the
        // IdP as a signer.
        ResponseData read = ResponseProducer.processResponseBase64(ResponseProducer.createResponseAsStringBase64(sent, idp), sp);
        assertEquals("urn:oasis:names:tc:SAML:2.0:status:Responder", read.getStatusCode());
        assertEquals("urn:oasis:names:tc:SAML:2.0:status:AuthnFailed", read.getSubStatusCode());
        assertEquals("failed", read.getStatusMessage());
        // An error response built without an assertion reads back with no assertion.
        assertNull(read.getAssertion());
        assertEquals("urn:test:detail", read.getStatusDetail().getName());
        // The nested value is read back as a StatusDetail, with its URI as the name and its text
        // as the content of its first detail.
        StatusDetail reason = (StatusDetail) read.getStatusDetail().getDetails().get(0);
        assertEquals("urn:test:reason", reason.getName());
        assertEquals("card expired", reason.getDetails().get(0).getContent());
    }

    @Test
    public void processAssertion() {
        // A fixed instant that is a whole number of seconds lets the equality check on NotBefore
        // hold even if the XML form keeps no milliseconds.
        Date notBefore = new Date(1700000000000L);
        AssertionData data = new AssertionProducer.Builder().withId("_assertion2").withIssuer(IDP)
            .withIssueInstant(notBefore).withNameId("bob").withNameIdFormat(PERSISTENT).withRecipient(ACS)
            .withAudience(SP).withNotBefore(notBefore).build();
        // The assertion is written without a certificate provider, so it is unsigned, and is
        // parsed into an OpenSAML object because processAssertion takes that object and not a
        // string.
        Assertion assertion = (Assertion) SamlGeneralHelper.createXMLObject(SamlAssertionHelper.createAssertionAsString(data, null));

        AssertionData read = AssertionProducer.processAssertion(assertion, sp);
        assertEquals("_assertion2", read.getId());
        assertEquals(IDP, read.getIssuer());
        assertEquals("bob", read.getNameId());
        assertEquals(ACS, read.getRecipient());
        assertEquals(SP, read.getAudience());
        assertEquals(notBefore, read.getNotBefore());
    }

    @Test
    public void logoutRequestRoundTrip() {
        LogoutRequestData sent = new LogoutRequestProducer.Builder().withId("_logout1").withIssuer(SP)
            .withDestination(IDP_URL).withNameId("alice").withNameIdFormat(PERSISTENT)
            .withNameIdSpProvidedId("sp-alice").withSessionIndex("session-1").build();
        // As with the AuthnRequest, a signature element shows the logout request is signed on
        // creation.
        assertTrue(LogoutRequestProducer.createLogoutRequestAsString(sent, sp).contains("SignatureValue"));

        LogoutRequestData read = LogoutRequestProducer
            .processLogoutRequestBase64(LogoutRequestProducer.createLogoutRequestAsStringBase64(sent, sp), idp);
        assertEquals("_logout1", read.getId());
        assertEquals(SP, read.getIssuer());
        assertEquals(IDP_URL, read.getDestination());
        assertEquals("alice", read.getNameId());
        assertEquals(PERSISTENT, read.getNameIdFormat());
        assertEquals("sp-alice", read.getSpProvidedId());
        assertEquals("session-1", read.getSessionIndex());
    }

    @Test
    public void attributeQueryRoundTrip() {
        AttributeQueryRequestData sent = new AttributeQueryRequestProducer.Builder().withId("_query1").withIssuer(SP)
            .withDestination(IDP_URL).withNameId("alice").withNameIdFormat(PERSISTENT)
            .withNameIdSpNameQualifier(SP).withNameIdSpProvidedId("sp-alice").build();

        // Signed by the SP and read by the IdP, whose signing trust map holds the SP certificate.
        AttributeQueryRequestData read = AttributeQueryRequestProducer.processAttributeQueryRequestBase64(
            AttributeQueryRequestProducer.createAttributeQueryRequestAsStringBase64(sent, sp), idp);
        assertEquals("_query1", read.getId());
        assertEquals(SP, read.getIssuer());
        assertEquals(IDP_URL, read.getDestination());
        assertEquals("alice", read.getNameId());
        assertEquals(PERSISTENT, read.getNameIdFormat());
        assertEquals(SP, read.getNameIdSpNameQualifier());
        assertEquals("sp-alice", read.getNameIdSpProvidedId());
    }

    @Test
    public void extensionDataThroughAuthnRequest() {
        // Each attribute kind gets one entry: plain "lang" with a value, requested "email" with no
        // value but marked required, and secure "pin" with a value.
        ExtensionData extension = new ExtensionDataProducer.Builder().withAttributeData(attribute("lang", "en", null))
            .withRequestedAttributeData(attribute("email", null, true))
            .withSecureAttributeData(attribute("pin", "1234", null)).withRecipientIssuer(IDP).withSpType("PUBLIC")
            .build();
        AuthnRequestData sent = new AuthnRequestProducer.Builder().withId("_authn3").withIssuer(SP)
            .withExtensionData(extension).build();
        // The secure attribute is encrypted for the recipient issuer, the IdP, using its
        // certificate from the SP provider's trust map.
        String xml = AuthnRequestProducer.createAuthnRequestAsString(sent, sp);
        // The clear value "1234" must not appear anywhere in the XML, only an encrypted attribute.
        assertTrue(xml.contains("EncryptedAttribute") && !xml.contains("1234"));

        ExtensionData read = AuthnRequestProducer
            .processAuthnRequestBase64(AuthnRequestProducer.createAuthnRequestAsStringBase64(sent, sp), idp)
            .getExtensionData();
        assertEquals("lang", read.getAttributeDatas().get(0).getName());
        assertEquals("en", read.getAttributeDatas().get(0).getValue());
        // The requested attribute keeps its required flag, although it was built with a null
        // value.
        assertEquals("email", read.getRequestedAttributeDatas().get(0).getName());
        assertEquals(Boolean.TRUE, read.getRequestedAttributeDatas().get(0).isRequired());
        // The facade reads without decrypting, so the secure attribute stays encrypted.
        assertEquals(1, read.getEncryptedAttributes().size());
        // The SP type was given as "PUBLIC" but reads back as a value whose text is "public", so
        // it is mapped rather than copied verbatim.
        assertEquals("public", read.getSpType().getValue());
    }
}
