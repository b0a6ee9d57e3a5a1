/*
 * Tests reading of signed SAML metadata through MetadataProcessor, with the documents served
 * through CertificateTestSupport under its base URL. Each test fills one XML template resource and
 * signs every EntityDescriptor with the test signing key. It publishes the bytes under a path and
 * reads them back against a validator certificate, then checks the NodeMetadata fields and status
 * bits. The static signer and certificates set in setUp are used both for signing and for filling
 * the template, so setUp must run first. Failure cases alter signed XML, expire it, point at an
 * unreachable port or check against the wrong certificate.
 */
package com.ixnolia.idserversso.saml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixnolia.idserversso.saml.eidas.model.SPTypeEnumeration;
import com.ixnolia.idserversso.saml.metadata.NodeMetadata;
import com.ixnolia.idserversso.saml.metadata.NodeMetadataStatus;
import com.ixnolia.idserversso.saml.metadata.NodeType;
import com.ixnolia.idserversso.saml.parser.metadata.ASN1Parser;
import com.ixnolia.idserversso.saml.parser.metadata.MetadataProcessor;
import com.ixnolia.idserversso.saml.parser.metadata.MetadataSignatureValidator;
import com.ixnolia.idserversso.saml.support.CryptoParameterProvider;
import com.ixnolia.idserversso.saml.support.FileCertificateProvider;

import java.io.InputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.joda.time.DateTime;
import org.junit.BeforeClass;
import org.junit.Test;
import org.opensaml.saml2.metadata.EntitiesDescriptor;
import org.opensaml.saml2.metadata.EntityDescriptor;
import org.opensaml.saml2.metadata.IDPSSODescriptor;
import org.opensaml.saml2.metadata.provider.FilterException;
import org.opensaml.xml.XMLObject;

public class MetadataProcessorTest {

    /**
     * Node type passed for IdP-style reads; the EntitiesDescriptor test uses the service provider
     * type instead.
     */
    private static final String SSO = NodeType.SSO_SERVICE.getName();
    /**
     * A validUntil far enough ahead that the metadata is never expired when read.
     */
    private static final String FUTURE = "2100-01-01T00:00:00Z";

    private static FileCertificateProvider signer;
    private static X509Certificate signing;
    /**
     * Taken from the provider's trusted encryption certificates under the alias encryption; the
     * wrong-key test relies on it differing from the signing certificate.
     */
    private static X509Certificate encryption;

    @BeforeClass
    public static void setUp() throws Exception {
        // The same global crypto parameters as the message tests; signing the metadata below
        // depends on them.
        CryptoParameterProvider.setAllFields("http://www.w3.org/2001/04/xmlenc#aes128-cbc",
                "http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p", "http://www.w3.org/2000/09/xmldsig#sha1",
                "http://www.w3.org/2001/04/xmlenc#sha256", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256",
                "SHA-256", "SHA256withRSA");
        signer = CertificateTestSupport.fileCertificateProvider();
        signing = signer.getSigningKeyCertificate();
        encryption = signer.getTrustedEncryptionCertificate("encryption");
    }

    @Test
    public void idpEntityDescriptorIsRead() throws Exception {
        // The template is filled for idp, signed, published and read with the signing certificate
        // as validator.
        NodeMetadata node = read("idp", signed(entity("idp", FUTURE)), SSO);

        assertTrue(node.isValid());
        assertTrue(node.isParsable());
        assertEquals(NodeMetadataStatus.VALID.getId(), node.getStatusId());
        assertEquals("https://idp.test/metadata", node.getEntityId());
        assertEquals("urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST", node.getSingleSignOnBinding());
        assertEquals("https://idp.test/sso", node.getSingleSignOnUrl());
        assertEquals("https://idp.test/sso/response", node.getSingleSignOnResponseUrl());
        assertEquals("urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect", node.getSingleLogoutBinding());
        assertEquals("https://idp.test/slo", node.getSingleLogoutUrl());
        assertEquals(signing, node.getSigningCertificate());
        assertEquals(encryption, node.getEncryptionCertificate());
        assertEquals(SPTypeEnumeration.PUBLIC.getValue(), node.getSpType().getValue());
        // Validity is the template's validUntil, compared in milliseconds.
        assertEquals(new DateTime(FUTURE).getMillis(), node.getValidity().getMillis());

        // signed with the validator key while the IdP role names a signing certificate of its own
        String own = entity("own", FUTURE).replace(Base64.getEncoder().encodeToString(signing.getEncoded()),
                Base64.getEncoder().encodeToString(encryption.getEncoded()));
        // Expected valid: the signature check goes by the validator certificate given to
        // readMetadata, not by the certificate the role lists.
        assertTrue(read("own", signed(own), SSO).isValid());
    }

    @Test
    public void spEntitiesDescriptorIsRead() throws Exception {
        // Two entities in one EntitiesDescriptor; signed() signs each child, not the wrapper.
        String xml = "<md:EntitiesDescriptor xmlns:md=\"urn:oasis:names:tc:SAML:2.0:metadata\">"
                + entity("sp1", FUTURE) + entity("sp2", FUTURE) + "</md:EntitiesDescriptor>";
        List<NodeMetadata> nodes = new MetadataProcessor().readMetadata(publish("sps", signed(xml)), signing,
                NodeType.SERVICE_PROVIDER.getName());

        // One NodeMetadata per entity, and the checks on index 1 rely on sp2 coming second, as in
        // the document.
        assertEquals(2, nodes.size());
        for (NodeMetadata node : nodes) {
            assertTrue(node.isValid());
            assertEquals(NodeMetadataStatus.VALID.getId(), node.getStatusId());
        }
        assertEquals("https://sp2.test/metadata", nodes.get(1).getEntityId());
        // For an SP read, the single sign-on and logout URLs are filled from the sp2 entity's SP
        // role addresses.
        assertEquals("https://sp2.test/acs", nodes.get(1).getSingleSignOnUrl());
        assertEquals("https://sp2.test/sp/slo", nodes.get(1).getSingleLogoutUrl());
        assertEquals(encryption, nodes.get(1).getEncryptionCertificate());
    }

    @Test
    public void changedExpiredOrUnreachableMetadataIsNotValid() throws Exception {
        // The replace runs after signing, so the digest no longer matches; the trailing quote
        // limits it to the exact sso URL, leaving sso/response alone.
        String changed = signed(entity("changed", FUTURE)).replace("https://changed.test/sso\"", "https://other.test/sso\"");
        NodeMetadata node = read("changed", changed, SSO);
        assertFalse(node.isValid());
        // The status is a bit set; testing only the INVALID_SIGNATURE bit leaves room for other
        // flags set at the same time.
        assertTrue((node.getStatusId() & NodeMetadataStatus.INVALID_SIGNATURE.getId()) != 0);

        // The validUntil is in the past but the signature is correct, so the expired bit is
        // expected.
        node = read("expired", signed(entity("expired", "2000-01-01T00:00:00Z")), SSO);
        assertFalse(node.isValid());
        assertTrue((node.getStatusId() & NodeMetadataStatus.VALIDITY_EXPIRED.getId()) != 0);

        MetadataProcessor processor = new MetadataProcessor();
        processor.setValidatorCert(signing);
        // The validator certificate is set on the processor and the two-argument readMetadata is
        // used; a port where nothing answers must give exactly CONNECTION_FAILED, with no other
        // bit.
        assertEquals(NodeMetadataStatus.CONNECTION_FAILED.getId(), processor.readMetadata("http://127.0.0.1:1/metadata", SSO).get(0).getStatusId());
    }

    @Test
    public void metadataSignedByAnotherKeyHasInvalidSignature() throws Exception {
        // signed with the signing key, its certificate in the KeyInfo, but checked against the encryption certificate
        NodeMetadata node = new MetadataProcessor().readMetadata(publish("other", signed(entity("other", FUTURE))), encryption, SSO).get(0);
        // Fails even though the signature itself is intact, because only the certificate passed to
        // readMetadata is trusted.
        assertFalse(node.isValid());
        assertTrue((node.getStatusId() & NodeMetadataStatus.INVALID_SIGNATURE.getId()) != 0);
    }

    @Test
    public void httpsProtocolIsWrappedOnce() throws Exception {
        // The same document is read twice; the https socket factory captured between the reads
        // must be the same object afterwards, so a second read does not wrap it again.
        String xml = signed(entity("once", FUTURE));
        read("once", xml, SSO);
        // Protocol.getProtocol reads global commons-httpclient state, so this test also sees what
        // earlier reads in the run registered.
        ProtocolSocketFactory factory = Protocol.getProtocol("https").getSocketFactory();
        read("once", xml, SSO);
        assertSame(factory, Protocol.getProtocol("https").getSocketFactory());
    }

    @Test
    public void signatureTimeStampGivesValidFrom() throws Exception {
        // without mdrpi instants the validFrom of an IdP can only come from the signature's time-stamp
        String unstamped = signed(entity("stamped", FUTURE).replaceAll("<mdrpi:[^>]*/>", ""));
        // The replaceAll drops every self-closing mdrpi element before signing, so the signature
        // is good and the node is invalid only for lack of a validFrom.
        assertFalse(read("unstamped", unstamped, SSO).isValid());

        // A fixed generation time, first checked straight through ASN1Parser so that a later
        // failure points at the metadata path, not at the token.
        Date genTime = new Date(1600000000000L);
        String token = timeStampToken(genTime);
        assertEquals(genTime.getTime(), ASN1Parser.findSignatureTimeStamp(token).getMillis());
        // The token is placed in a XAdES unsigned property inside a ds:Object added after signing,
        // so the signature over the entity still verifies.
        String stamped = unstamped.replace("</ds:Signature>", "<ds:Object><xades:QualifyingProperties xmlns:xades=\"http://uri.etsi.org/01903/v1.3.2#\">"
                + "<xades:UnsignedProperties><xades:UnsignedSignatureProperties><xades:SignatureTimeStamp><xades:EncapsulatedTimeStamp>" + token
                + "</xades:EncapsulatedTimeStamp></xades:SignatureTimeStamp></xades:UnsignedSignatureProperties></xades:UnsignedProperties>"
                + "</xades:QualifyingProperties></ds:Object></ds:Signature>");
        assertTrue(read("stamped", stamped, SSO).isValid());
    }

    @Test
    public void metadataPartsAndSignatureAreChecked() throws Exception {
        String url = publish("parts", signed(entity("parts", FUTURE)));
        MetadataProcessor processor = new MetadataProcessor();
        // The validator certificate is passed to getEntityDescriptor here, and validateSignature
        // below checks it separately.
        EntityDescriptor entity = processor.getEntityDescriptor(url, signing);
        IDPSSODescriptor idp = processor.getIDPSSODescriptor(entity);

        // The document root is an EntityDescriptor, so asking for an EntitiesDescriptor gives
        // null.
        assertNull(processor.getEntitiesDescriptor(url, signing));
        assertEquals(signing, processor.getSigningCertificate(entity));
        assertEquals(signing, processor.getSigningCertificate(idp));
        // The template's SP role names the encryption certificate.
        assertEquals(encryption, processor.getEncryptionCertificate(processor.getSPSSODescriptor(entity)));
        assertEquals("https://parts.test/slo/response", processor.getSingleLogoutResponseURL(idp));
        assertEquals("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256", processor.getSupportedSigningMethods(entity).get(0).getAlgorithm());

        // Passing returns normally; with the wrong certificate a FilterException must be thrown,
        // and fail() catches a silent pass.
        MetadataSignatureValidator.validateSignature(entity, signing);
        try {
            MetadataSignatureValidator.validateSignature(entity, encryption);
            fail();
        } catch (FilterException expected) {
        }
    }

    private static NodeMetadata read(String name, String xml, String nodeType) throws Exception {
        // Reads with the shared signing certificate as validator and keeps the first node only.
        return new MetadataProcessor().readMetadata(publish(name, xml), signing, nodeType).get(0);
    }

    private static String publish(String name, String xml) throws Exception {
        // A put under the same path replaces the earlier bytes, so tests that reuse a name serve
        // the latest XML.
        CertificateTestSupport.FILES.put("/" + name, xml.getBytes(StandardCharsets.UTF_8));
        return CertificateTestSupport.baseUrl() + "/" + name;
    }

    private static String entity(String name, String validUntil) throws Exception {
        try (InputStream in = MetadataProcessorTest.class.getResourceAsStream("/metadata/entity.xml")) {
            // The placeholders are replaced in turn; the entity name also ends up in the host
            // names, such as the sp2 entity ID checked above.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("ENTITY", name).replace("VALID_UNTIL", validUntil)
                    .replace("SIGNING", Base64.getEncoder().encodeToString(signing.getEncoded()))
                    .replace("ENCRYPTION", Base64.getEncoder().encodeToString(encryption.getEncoded()));
        }
    }

    /** Signs every EntityDescriptor with the signing key, its certificate in the KeyInfo. */
    private static String signed(String xml) throws Exception {
        // Parsed with a secured parser pool and unmarshalled, so the whole tree is an OpenSAML
        // object that can be signed in place.
        XMLObject root = SamlGeneralHelper.createXMLObject(
                SamlUtils.getNewBasicSecuredParserPool().parse(new StringReader(xml)).getDocumentElement());
        // A lone EntityDescriptor root is put in a one-element list, so the loop handles both root
        // shapes.
        List<EntityDescriptor> entities = root instanceof EntitiesDescriptor ? ((EntitiesDescriptor) root).getEntityDescriptors()
                : Collections.singletonList((EntityDescriptor) root);
        for (EntityDescriptor entity : entities) {
            SamlGeneralHelper.signXMLObject(entity, signer);
        }
        // Serialized from the root, so an EntitiesDescriptor keeps every signed child.
        return SamlGeneralHelper.getXMLObjectAsString(root);
    }

    private static String timeStampToken(Date genTime) throws Exception {
        KeyPair keys = CertificateTestSupport.keyPair();
        // The issued certificate carries a critical extended key usage for time stamping, which
        // the token generator's signer needs.
        X509Certificate tsa = CertificateTestSupport.issue("Test TSA", keys, 30,
                Extension.create(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping)));
        // The SHA-1 digest calculator is used for the signer certificate identifier, and the
        // policy OID is a fixed value.
        TimeStampTokenGenerator generator = new TimeStampTokenGenerator(
                new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", keys.getPrivate(), tsa),
                new JcaDigestCalculatorProviderBuilder().build().get(CertificateID.HASH_SHA1), new ASN1ObjectIdentifier("1.2.3.4"));
        // The imprint is 32 zero bytes under SHA-256 and the serial is one; the test checks only
        // the generation time of the token.
        return Base64.getEncoder().encodeToString(generator.generate(
                new TimeStampRequestGenerator().generate(TSPAlgorithms.SHA256, new byte[32]), BigInteger.ONE, genTime).getEncoded());
    }
}
