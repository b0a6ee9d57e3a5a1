/*
 * Static SAML helpers built on OpenSAML 2. They turn SAML strings into XMLObjects after schema
 * validation, marshal objects back to strings, sign and verify XML signatures, and encrypt or
 * decrypt SAML elements and standalone EncryptedData blocks. Keys come from an
 * ICertificateProvider and algorithms mostly from the CryptoParameterProvider singleton, while the
 * JCA provider name is picked from the runtime class of the certificate or key. decryptSamlMessage
 * links parsing to the per-message helpers, which process a message and rebuild it as a string.
 * The rest classifies eIDAS nodes by matching issuer or audience identifiers against
 * SAMLMessageIssuer entries and checks an Assertion for audience and AuthnContextClassRef parts.
 */
package com.ixnolia.idserversso.saml;

import com.ixnolia.idserversso.saml.auth.AuthnContextConverter;
import com.ixnolia.idserversso.saml.data.AttributeConversionData;
import com.ixnolia.idserversso.saml.data.AttributeQueryRequestData;
import com.ixnolia.idserversso.saml.data.AuthnRequestData;
import com.ixnolia.idserversso.saml.data.ClientUIDTypeEnum;
import com.ixnolia.idserversso.saml.data.EidasNodeRoleEnum;
import com.ixnolia.idserversso.saml.data.EidasNodeTypeEnum;
import com.ixnolia.idserversso.saml.data.NameIdMappingRequestData;
import com.ixnolia.idserversso.saml.data.NameIdMappingResponseData;
import com.ixnolia.idserversso.saml.data.ResponseData;
import com.ixnolia.idserversso.saml.data.SAMLMessageIssuer;
import com.ixnolia.idserversso.saml.data.xenc.DSigObjectType;
import com.ixnolia.idserversso.saml.support.CryptoParameterProvider;
import com.ixnolia.idserversso.utils.crypt.ICryptoParameterProvider;
import com.ixnolia.idserversso.utils.log.LogUtils;
import com.ixnolia.idserversso.utils.xml.XmlUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.Key;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.crypto.SecretKey;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.pkcs.Pfx;
import org.opensaml.common.SAMLObject;
import org.opensaml.common.SignableSAMLObject;
import org.opensaml.common.impl.SAMLObjectContentReference;
import org.opensaml.common.xml.SAMLSchemaBuilder;
import org.opensaml.saml2.common.Extensions;
import org.opensaml.saml2.common.impl.ExtensionsBuilder;
import org.opensaml.saml2.core.Assertion;
import org.opensaml.saml2.core.Attribute;
import org.opensaml.saml2.core.AttributeQuery;
import org.opensaml.saml2.core.AuthnRequest;
import org.opensaml.saml2.core.BaseID;
import org.opensaml.saml2.core.EncryptedAssertion;
import org.opensaml.saml2.core.EncryptedAttribute;
import org.opensaml.saml2.core.EncryptedElementType;
import org.opensaml.saml2.core.EncryptedID;
import org.opensaml.saml2.core.LogoutRequest;
import org.opensaml.saml2.core.LogoutResponse;
import org.opensaml.saml2.core.NameID;
import org.opensaml.saml2.core.NameIDMappingRequest;
import org.opensaml.saml2.core.NameIDMappingResponse;
import org.opensaml.saml2.core.NewID;
import org.opensaml.saml2.core.Response;
import org.opensaml.saml2.encryption.Decrypter;
import org.opensaml.saml2.encryption.Encrypter;
import org.opensaml.security.SAMLSignatureProfileValidator;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.encryption.EncryptedData;
import org.opensaml.xml.encryption.EncryptedKey;
import org.opensaml.xml.encryption.EncryptionException;
import org.opensaml.xml.encryption.EncryptionParameters;
import org.opensaml.xml.encryption.KeyEncryptionParameters;
import org.opensaml.xml.io.MarshallingException;
import org.opensaml.xml.io.Unmarshaller;
import org.opensaml.xml.io.UnmarshallerFactory;
import org.opensaml.xml.parse.BasicParserPool;
import org.opensaml.xml.security.SecurityConfiguration;
import org.opensaml.xml.security.SecurityHelper;
import org.opensaml.xml.security.credential.BasicCredential;
import org.opensaml.xml.security.credential.Credential;
import org.opensaml.xml.security.credential.UsageType;
import org.opensaml.xml.security.keyinfo.KeyInfoCredentialResolver;
import org.opensaml.xml.security.keyinfo.KeyInfoGeneratorFactory;
import org.opensaml.xml.security.keyinfo.StaticKeyInfoCredentialResolver;
import org.opensaml.xml.security.x509.BasicX509Credential;
import org.opensaml.xml.signature.ContentReference;
import org.opensaml.xml.signature.SignableXMLObject;
import org.opensaml.xml.signature.Signature;
import org.opensaml.xml.signature.SignatureException;
import org.opensaml.xml.signature.SignatureValidator;
import org.opensaml.xml.signature.Signer;
import org.opensaml.xml.util.Base64;
import org.opensaml.xml.util.XMLHelper;
import org.opensaml.xml.validation.ValidationException;
import org.slf4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Every method is static, so no instance is needed; besides the logger, the only static state is
 * the namespace-aware parser pool used by createXMLObject(String).
 */
public class SamlGeneralHelper extends SamlBaseHelper {

    /**
     * Used only by isPKCS12 and verifyXMLSignature, for info and debug messages.
     */
    private static Logger logger = LogUtils.getLogger("SamlGeneralHelper");

    //to support namespaces
    private static BasicParserPool parserPool = new BasicParserPool();

    static {
        // Set in the static initializer, before any createXMLObject(String) call can use the pool,
        // so parsed elements keep their namespaces and the unmarshaller lookup by element QName
        // can match.
        parserPool.setNamespaceAware(true);
    }

    /**
     * Builds an empty Extensions element in the SAML 2.0 protocol namespace with the saml2p
     * prefix, ready to attach to a request or response.
     */
    public static Extensions buildExtensions() {
        return new ExtensionsBuilder().buildObject("urn:oasis:names:tc:SAML:2.0:protocol", "Extensions", "saml2p");
    }

    /**
     * Looks up the builder registered for qname in the global OpenSAML configuration and builds an
     * element of that name. cls is never read; it only fixes T for the unchecked cast, so a
     * mismatched class surfaces as a ClassCastException at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> cls, QName qname) {
        return (T) Configuration.getBuilderFactory().getBuilder(qname).buildObject(qname);
    }

    /**
     * Copies the first four bytes and compares them with the four bytes decoded from the hex
     * constant. copyOfRange pads with zeros when the input is shorter, so short arrays simply fail
     * the comparison. The catch only satisfies the checked exception of Hex.decodeHex on a fixed
     * literal.
     */
    public static boolean isJKS(byte[] input) {
        byte[] checkRange = Arrays.copyOfRange(input, 0, 4);

        try {
            return Arrays.equals(Hex.decodeHex("FEEDFEED".toCharArray()), checkRange);
        } catch (DecoderException e) {
            return false;
        }
    }

    /**
     * Accepts the input when its first ASN.1 object can be read as a sequence and then as a Pfx
     * structure. Empty input yields no object and returns false. Malformed data or a non-sequence
     * first object raises IOException or IllegalArgumentException, which is logged at info and
     * also gives false. Only the outer structure is checked.
     */
    public static boolean isPKCS12(byte[] input) {
        ByteArrayInputStream bais = new ByteArrayInputStream(input);

        try(ASN1InputStream asn1InputStream = new ASN1InputStream(bais)) {

            ASN1Primitive obj;
            if ((obj = asn1InputStream.readObject()) != null) {
                ASN1Sequence derSequence = ASN1Sequence.getInstance(obj);
                return (Pfx.getInstance(derSequence) != null);
            } else {
                return false;
            }
        } catch (IOException | IllegalArgumentException ex) {
            logger.info("Input file cannot be parsed as ASN.1");
            return false;
        }
    }

    /**
     * Never returns false: every failure is thrown as IdServerSamlException. A null certificate or
     * missing signature fails before any crypto work. The SAML signature profile is checked first,
     * then the signature value is verified with the certificate's public key wrapped as a signing
     * credential. Only the key is used; the certificate itself is not validated.
     */
    protected static boolean verifyXMLSignature(SignableSAMLObject samlXml, X509Certificate certificate) {
        if (certificate == null) {
            logger.debug("Certificate is null, cannot verify signature");
            throw new IdServerSamlException(IdServerSamlErrorCodeEnum.NULL_CERTIFICATE);
        }

        Signature signature = samlXml.getSignature();

        if (signature == null) {
            logger.debug("Missing XML signature");
            throw new IdServerSamlException(IdServerSamlErrorCodeEnum.MISSING_XML_SIGNATURE);
        }

        SAMLSignatureProfileValidator profileValidator = new SAMLSignatureProfileValidator();
        try {
            profileValidator.validate(signature);
        } catch (ValidationException e) {
            logger.debug("Signature profile validation exception", e);
            throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.INVALID_SIGNATURE_ERROR);
        }

        BasicCredential verificationCredential = new BasicCredential();
        verificationCredential.setPublicKey(certificate.getPublicKey());
        verificationCredential.setUsageType(UsageType.SIGNING);

        SignatureValidator sigValidator = new SignatureValidator(verificationCredential);
        try {
            sigValidator.validate(samlXml.getSignature());
            return true;
        } catch (ValidationException e) {
            logger.debug("Signature validation exception", e);
            throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.INVALID_SIGNATURE_ERROR);
        }
    }

    /**
     * Builds a Signature from the provider's signing key and certificate, attaches it to
     * xmlObject, marshals, then computes the signature value. Signer.signObject works on the DOM
     * made by marshalling, so marshall must come after setSignature and before signObject. Each
     * content reference is cast to SAMLObjectContentReference, so xmlObject has to be a SAML
     * object.
     */
    public static void signXMLObject(SignableXMLObject xmlObject, ICertificateProvider certificateProvider) throws IdServerSamlException {
        ICryptoParameterProvider cryptoParameterProvider = CryptoParameterProvider.getInstance();
        Signature signature = null;

        // set signing credentials
        PrivateKey pk = certificateProvider.getSigningKey();
        X509Certificate certificate = certificateProvider.getSigningKeyCertificate();

        BasicX509Credential credential = new BasicX509Credential();
        credential.setEntityCertificate(certificate);

        // TODO certificát kell vagy csak a privateKey, vagy csak a Signature elementbe kerüljön be a certificate,
        // csak a publiv key vagy minden?
        credential.setPrivateKey(pk);
        credential.setPublicKey(certificate.getPublicKey());

        // The Signature is made through the builder factory so the implementation class registered
        // in the configuration is used.
        signature = (Signature) Configuration.getBuilderFactory()
                .getBuilder(Signature.DEFAULT_ELEMENT_NAME).buildObject(Signature.DEFAULT_ELEMENT_NAME);
        signature.setSigningCredential(credential);
        // The signature algorithm URI comes from the CryptoParameterProvider singleton, while
        // canonicalization is fixed to exclusive C14N on the next line.
        signature.setSignatureAlgorithm(cryptoParameterProvider.getSignatureAlgorithm());
        signature.setCanonicalizationAlgorithm("http://www.w3.org/2001/10/xml-exc-c14n#");

        SecurityConfiguration secConfig = Configuration.getGlobalSecurityConfiguration();

        try {
            // Fills the remaining signature parameters, including KeyInfo for the credential, from
            // the global security configuration; null selects the default KeyInfo generator. Any
            // failure becomes SIGNING_ERROR.
            SecurityHelper.prepareSignatureParams(signature, credential, secConfig, null);
        } catch (Exception e) {
            throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.SIGNING_ERROR);
        }
        xmlObject.setSignature(signature);

        //digest algorithm
        for (ContentReference reference : signature.getContentReferences()) {
            ((SAMLObjectContentReference) reference).setDigestAlgorithm(cryptoParameterProvider.getDigestAlgorithm());
        }

        // Marshalling follows setSignature and the digest loop, so the Signature element, its
        // references and the chosen digest algorithm are present in the DOM that signObject signs.
        try {
            Configuration.getMarshallerFactory().getMarshaller(xmlObject).marshall(xmlObject);
        } catch (MarshallingException e) {
            throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.MARSHALLING_ERROR);
        }

        try {
            // Writes the digest and signature values into the marshalled DOM; changing the object
            // afterwards would require marshalling and signing again.
            Signer.signObject(signature);
        } catch (SignatureException e) {
            throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.SIGNING_ERROR);
        }
    }

    /**
     * Parses and schema-validates inputXml, then lets the per-type helper matching the root
     * element process it with certProv and rebuild it as XML, passing null as the second argument.
     * SamlExtensionHelper.unsecureExtensionData runs on the processed extension data before each
     * rebuild. All five processors get the same false and true flags. Logout requests and
     * responses come back unchanged, and any other root type throws WRONG_SAML_MESSAGE_TYPE_ERROR.
     */
    public static String decryptSamlMessage(String inputXml, ICertificateProvider certProv) {
        String resultXml = inputXml;

        XMLObject xmlObject = createXMLObject(inputXml);
        if (xmlObject instanceof AttributeQuery) {
            AttributeQueryRequestData data = SamlAttributeQueryHelper.processAttributeQueryRequest(xmlObject, certProv, false, true);
            SamlExtensionHelper.unsecureExtensionData(data.getExtensionData());

            resultXml = SamlAttributeQueryHelper.createAttributeQueryRequestAsString(data, null);
        } else if (xmlObject instanceof Response) {
            ResponseData data = SamlResponseHelper.processResponse(xmlObject, certProv, false, true);
            SamlExtensionHelper.unsecureExtensionData(data.getExtensionData());

            resultXml = SamlResponseHelper.createResponseAsString(data, null);
        } else if (xmlObject instanceof NameIDMappingResponse) {
            NameIdMappingResponseData data = SamlNameIdMappingResponseHelper.processNameIdMappingResponse(xmlObject, certProv, false, true);
            SamlExtensionHelper.unsecureExtensionData(data.getExtensionData());

            resultXml = SamlNameIdMappingResponseHelper.createNameIdMappingResponseAsString(data, null);
        } else if (xmlObject instanceof AuthnRequest) {
            AuthnRequestData data = SamlAuthnRequestHelper.processAuthnRequest(xmlObject, certProv, false, true);
            SamlExtensionHelper.unsecureExtensionData(data.getExtensionData());

            resultXml = SamlAuthnRequestHelper.createAuthnRequestAsString(data, null);
        } else if (xmlObject instanceof NameIDMappingRequest) {
            NameIdMappingRequestData data = SamlNameIdMappingRequestHelper.processNameIdMappingRequest(xmlObject, certProv, false, true);
            SamlExtensionHelper.unsecureExtensionData(data.getExtensionData());

            resultXml = SamlNameIdMappingRequestHelper.createNameIDMappingRequestAsString(data, null);
        } else if ((xmlObject instanceof LogoutRequest) || (xmlObject instanceof LogoutResponse)) {
            resultXml = inputXml;
        } else {
            throw new IdServerSamlException(IdServerSamlErrorCodeEnum.WRONG_SAML_MESSAGE_TYPE_ERROR);
        }

        return resultXml;
    }

    /**
     * This method return with an unmarshalled XMLObject instance from the
     * samlMessageString
     *
     * @param samlMessageString SAML XML string of the request or response
     * @return XMLObject XMLObject instance
     */
    public static XMLObject createXMLObject(String samlMessageString) throws IdServerSamlException {
	// A null string is rejected with INVALID_PARAMETER_ERROR before any parsing.
	if (samlMessageString == null) {
	    throw new IdServerSamlException(IdServerSamlErrorCodeEnum.INVALID_PARAMETER_ERROR, "SAML string is null");
	}

	Document xmlDoc = null;

	try {
	    // The string is read twice, once by the schema validator and once by the pooled parser.
	    // Any failure in either, schema violations included, is reported as XML_PARSING_ERROR and
	    // no XMLObject is built.
	    validateSamlXmlSchema(samlMessageString);

	    xmlDoc = parserPool.parse(new StringReader(samlMessageString));
	} catch (Throwable t) {
	    throw new IdServerSamlException(t, IdServerSamlErrorCodeEnum.XML_PARSING_ERROR);
	}

	Element samlMessageElement = xmlDoc.getDocumentElement();

	// The element overload picks the unmarshaller by the root element's name.
	return createXMLObject(samlMessageElement);
    }

    /**
     * Marshalling failures become MARSHALLING_ERROR; the resulting element is serialised with
     * XMLHelper.nodeToString.
     */
    public static String getXMLObjectAsString(XMLObject xmlObject) {
	Element element = null;

	try {
	    element = Configuration.getMarshallerFactory().getMarshaller(xmlObject).marshall(xmlObject);
	} catch (MarshallingException e) {
	    throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.MARSHALLING_ERROR);
	}

	return XMLHelper.nodeToString(element);
    }

    /**
     * Validation for SAML XML string.
     *
     * @param xmlString
     * @throws SAXException
     * @throws IOException
     */
    public static void validateSamlXmlSchema(String xmlString)
	    throws SAXException, IOException {
	// A fresh SAX reader and validator are made on every call, so nothing is kept between calls.
	// The schema used is the one from SAMLSchemaBuilder.getSAML11Schema, and violations reach the
	// caller as SAXException.
	XMLReader reader = createSchemaValidationReader();
	SAMLSchemaBuilder.getSAML11Schema().newValidator().validate(new SAXSource(reader, new InputSource(new StringReader(xmlString))));
    }

    /**
     * Creates a namespace-aware SAX reader with external general entities, external parameter
     * entities and external DTD loading switched off, so validation reads only the given string. A
     * ParserConfigurationException is rewrapped as SAXException to fit the caller's throws clause.
     */
    private static XMLReader createSchemaValidationReader() throws SAXException {
	SAXParserFactory factory = SAXParserFactory.newInstance();
	factory.setNamespaceAware(true);
	try {
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    return factory.newSAXParser().getXMLReader();
	} catch (ParserConfigurationException e) {
	    throw new SAXException(e);
	}
    }

    /**
     * Same serialisation as getXMLObjectAsString, but for an element that is already in DOM form.
     */
    public static String getElementAsString(Element element) {
	return XMLHelper.nodeToString(element);
    }

    /**
     * Decrypts an EncryptedAttribute, EncryptedAssertion or EncryptedID in two stages: the wrapped
     * symmetric key is unwrapped with the provider's encryption private key, then the data is
     * decrypted with that key. The EncryptedKey is taken from the element's own list if there is
     * one, otherwise from the EncryptedData KeyInfo; in both cases only the first one is tried.
     */
    @SuppressWarnings("unchecked")
    public static <T extends SAMLObject> T decrypt(EncryptedElementType encryptedElementType, ICertificateProvider certificateProvider) throws IdServerSamlException {
	if (certificateProvider == null) {
	    throw new IdServerSamlException(IdServerSamlErrorCodeEnum.MISSING_CERTIFICATE_PROVIDER);
	}

	EncryptedKey key = null;
	if (encryptedElementType.getEncryptedKeys() != null && encryptedElementType.getEncryptedKeys().size() > 0) {
	    key = encryptedElementType.getEncryptedKeys().get(0);
	} else {
	    if (encryptedElementType.getEncryptedData().getKeyInfo() != null && encryptedElementType.getEncryptedData().getKeyInfo().getEncryptedKeys() != null && encryptedElementType.getEncryptedData().getKeyInfo().getEncryptedKeys().size() > 0) {
		key = encryptedElementType.getEncryptedData().getKeyInfo().getEncryptedKeys().get(0);
	    } else {
		// Neither location holds an EncryptedKey, so there is nothing to unwrap.
		throw new IdServerSamlException(IdServerSamlErrorCodeEnum.INVALID_KEYPLACEMENT);
	    }
	}

	// try the primary key first, then fall back to the secondary one
	Decrypter decrypter = buildDecrypter(certificateProvider, true);
	// The data encryption method's algorithm is passed to decryptKey, since the unwrapped secret
	// key is meant for that algorithm. Any Throwable from the primary attempt, runtime errors
	// included, triggers one try with the secondary key; only the secondary failure is reported,
	// and the primary cause is dropped.
	javax.crypto.SecretKey dkey;
	try {
	    dkey = (javax.crypto.SecretKey) decrypter.decryptKey(key, encryptedElementType.getEncryptedData().getEncryptionMethod().getAlgorithm());
        } catch (Throwable t1) {
            try {
                decrypter = buildDecrypter(certificateProvider, false);
                dkey = (javax.crypto.SecretKey) decrypter.decryptKey(key, encryptedElementType.getEncryptedData().getEncryptionMethod().getAlgorithm());
            } catch (Throwable t2) {
                throw new IdServerSamlException(t2, IdServerSamlErrorCodeEnum.DECRYPTION_ERROR);
            }
        }

	// Wraps the unwrapped secret key as a credential so a second Decrypter resolves it statically,
	// with no key-encryption resolver because the key is already in plain form.
	Credential simpleCredential = SecurityHelper.getSimpleCredential(dkey);
	
	decrypter = new Decrypter(new StaticKeyInfoCredentialResolver(simpleCredential), null, null);
	try {
	    // Each encrypted type has its own Decrypter overload, so the cast chooses it. The result
	    // is cast unchecked to T, so a caller expecting the wrong SAML type gets a
	    // ClassCastException at assignment. Types not listed fall through to
	    // DECRYPTION_NOT_HANDLED_ENCRYPTED_OBJECT.
	    if (encryptedElementType instanceof EncryptedAttribute) {
		return (T) decrypter.decrypt((EncryptedAttribute) encryptedElementType);
	    } else if (encryptedElementType instanceof EncryptedAssertion) {
		return (T) decrypter.decrypt((EncryptedAssertion) encryptedElementType);
	    } else if (encryptedElementType instanceof EncryptedID) {
		return (T) decrypter.decrypt((EncryptedID) encryptedElementType);
	    }
	} catch (Throwable t) {
	    throw new IdServerSamlException(t, IdServerSamlErrorCodeEnum.DECRYPTION_ERROR);
	}
	
	throw new IdServerSamlException(IdServerSamlErrorCodeEnum.DECRYPTION_NOT_HANDLED_ENCRYPTED_OBJECT, encryptedElementType.getClass().getName());
    }

    /**
     * Encrypts the object for the certificate holder. The data algorithm and key-wrapping
     * algorithm both come from CryptoParameterProvider, and the EncryptedKey is placed as a peer
     * of EncryptedData. Types other than Assertion, Attribute, BaseID, NameID and NewID leave the
     * result null with no error, and null is returned.
     */
    @SuppressWarnings("unchecked")
    public static <T extends EncryptedElementType> T encrypt(SAMLObject objectToBeEncrypted, X509Certificate certificate) throws IdServerSamlException {
        EncryptedElementType encryptedElement = null;

        ICryptoParameterProvider cryptoParameterProvider = CryptoParameterProvider.getInstance();

        BasicX509Credential credential = new BasicX509Credential();
        credential.setEntityCertificate(certificate);

	EncryptionParameters encParams = new EncryptionParameters();
	encParams.setAlgorithm(cryptoParameterProvider.getDataEncryptionAlgorithm());

	KeyEncryptionParameters kekParams = new KeyEncryptionParameters();
	kekParams.setEncryptionCredential(credential);
	kekParams.setAlgorithm(cryptoParameterProvider.getKeyEncryptionAlgorithm());

	// KeyInfo for the EncryptedKey comes from whatever the global default KeyInfo generator
	// produces for this X.509 credential.
	KeyInfoGeneratorFactory kigf = Configuration.getGlobalSecurityConfiguration().getKeyInfoGeneratorManager().getDefaultManager().getFactory(credential);
	kekParams.setKeyInfoGenerator(kigf.newInstance());

	String providerName = getProviderName(certificate);
	Encrypter samlEncrypter = new Encrypter(encParams, kekParams);
	samlEncrypter.setKeyPlacement(Encrypter.KeyPlacement.PEER);
	samlEncrypter.setJCAProviderName(providerName);

	try {
	    if (objectToBeEncrypted instanceof Assertion) {
		encryptedElement = samlEncrypter.encrypt((Assertion) objectToBeEncrypted);
	    } else if (objectToBeEncrypted instanceof Attribute) {
		encryptedElement = samlEncrypter.encrypt((Attribute) objectToBeEncrypted);
	    } else if (objectToBeEncrypted instanceof BaseID) {
		encryptedElement = samlEncrypter.encrypt((BaseID) objectToBeEncrypted);
	    } else if (objectToBeEncrypted instanceof NameID) {
		encryptedElement = samlEncrypter.encrypt((NameID) objectToBeEncrypted);
	    } else if (objectToBeEncrypted instanceof NewID) {
		encryptedElement = samlEncrypter.encrypt((NewID) objectToBeEncrypted);
	    }
	} catch (EncryptionException e) {
	    throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.ENCRYPTION_ERROR);
	}

	// Assigns fresh IDs to both KeyInfo elements and sets the EncryptedKey Recipient to the same
	// ID as its KeyInfo. This relies on peer placement: the element's own list must hold the first
	// EncryptedKey, and EncryptedData must have a KeyInfo.
	addMissingEncryptionAttributes(encryptedElement);
 
	return (T) encryptedElement;
    }

    /**
     * Same as the two-argument version but with a caller-chosen key placement. Any object that is
     * not an Assertion is cast to Attribute, so only those two types are accepted. The
     * post-processing depends on the placement; see the switch in the matching
     * addMissingEncryptionAttributes.
     */
    @SuppressWarnings("unchecked")
    public static <T extends EncryptedElementType> T encrypt(SAMLObject objectToBeEncrypted, X509Certificate certificate, Encrypter.KeyPlacement keyPlacement) throws IdServerSamlException {
        EncryptedElementType encryptedElement = null;

        ICryptoParameterProvider cryptoParameterProvider = CryptoParameterProvider.getInstance();

        BasicX509Credential credential = new BasicX509Credential();
        credential.setEntityCertificate(certificate);

	EncryptionParameters encParams = new EncryptionParameters();
	encParams.setAlgorithm(cryptoParameterProvider.getDataEncryptionAlgorithm());

	KeyEncryptionParameters kekParams = new KeyEncryptionParameters();
	kekParams.setEncryptionCredential(credential);
	kekParams.setAlgorithm(cryptoParameterProvider.getKeyEncryptionAlgorithm());

	KeyInfoGeneratorFactory kigf = Configuration.getGlobalSecurityConfiguration().getKeyInfoGeneratorManager().getDefaultManager().getFactory(credential);
	kekParams.setKeyInfoGenerator(kigf.newInstance());

	String providerName = getProviderName(certificate);
	Encrypter samlEncrypter = new Encrypter(encParams, kekParams);
	samlEncrypter.setKeyPlacement(keyPlacement);
	samlEncrypter.setJCAProviderName(providerName);

	try {
	    if (objectToBeEncrypted instanceof Assertion) {
		encryptedElement = samlEncrypter.encrypt((Assertion) objectToBeEncrypted);
	    } else {
		encryptedElement = samlEncrypter.encrypt((Attribute) objectToBeEncrypted);
	    }
	} catch (EncryptionException e) {
	    throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.ENCRYPTION_ERROR);
	}

	addMissingEncryptionAttributes(encryptedElement, keyPlacement);

	return (T) encryptedElement;
    }

    /**
     * Base64-encodes the bytes without line breaks, wraps them with createDSigObject, and encrypts
     * that as a standalone EncryptedData string; decryptDsObject reverses these steps.
     */
    public static String encryptAsDsObject(byte[] plainTextBytes, X509Certificate certificate, String keyEncAlg, String dataEncAlg) throws Exception {
	DSigObjectType dSigObject = createDSigObject(Base64.encodeBytes(plainTextBytes, Base64.DONT_BREAK_LINES));
	return encrypt(dSigObject, certificate, keyEncAlg, dataEncAlg);
    }

    /**
     * String variant: the text is Base64-encoded by SamlUtils.encodeBase64 instead.
     * decryptDsObject returns bytes, so the caller has to turn them back into text.
     */
    public static String encryptAsDsObject(String plainText, X509Certificate certificate, String keyEncAlg, String dataEncAlg) throws Exception {
	DSigObjectType dSigObject = createDSigObject(SamlUtils.encodeBase64(plainText));
	return encrypt(dSigObject, certificate, keyEncAlg, dataEncAlg);
    }

    /**
     * Encrypts, marshals the EncryptedData to a DOM element and serialises it. Here the generic
     * Encrypter puts the EncryptedKey inside EncryptedData's KeyInfo, which is where
     * decryptDsObject looks for it.
     */
    public static String encrypt(DSigObjectType dSigObject, X509Certificate certificate, String keyEncAlg, String dataEncAlg) throws Exception {
	EncryptedData encryptedData = encryptXML(dSigObject, certificate, keyEncAlg, dataEncAlg);
	Element encElement = Configuration.getMarshallerFactory().getMarshaller(encryptedData).marshall(encryptedData);

	return XMLHelper.nodeToString(encElement);
    }

    /**
     * Encrypt xmlObject by provided certificate
     */
    public static EncryptedData encryptXML(XMLObject xmlObject, X509Certificate certificate, String keyEncAlg, String dataEncAlg) {
	// OpenSAML Encrypter
	org.opensaml.xml.encryption.Encrypter encrypter = new org.opensaml.xml.encryption.Encrypter();

	// The provider name is set before encryptElement runs; getProviderName gives the fallback
	// order.
	String providerName = getProviderName(certificate);
	encrypter.setJCAProviderName(providerName);

	// Set encryption parameters (algorithm)
	EncryptionParameters encParams = new EncryptionParameters();
	// Unlike the SAML encrypt methods, which read CryptoParameterProvider, this method takes both
	// algorithms from the caller.
	encParams.setAlgorithm(dataEncAlg);

	// Generate credential from recipient certificate
	BasicX509Credential credential = new BasicX509Credential();
	credential.setEntityCertificate(certificate);

	// Set key credential and key encryption algorithm (by key)
	KeyEncryptionParameters kekParams = new KeyEncryptionParameters();
	kekParams.setEncryptionCredential(credential);
	kekParams.setAlgorithm(keyEncAlg);

	// Map credential to KeyInfo
	KeyInfoGeneratorFactory kigf = Configuration.getGlobalSecurityConfiguration().getKeyInfoGeneratorManager().getDefaultManager().getFactory(credential);
	kekParams.setKeyInfoGenerator(kigf.newInstance());

	// Encrypt
	EncryptedData encryptedData = null;
	try {
	    // Generates a fresh symmetric key, encrypts the marshalled element with it and wraps the
	    // key for the certificate; any exception becomes ENCRYPTION_ERROR.
	    encryptedData = encrypter.encryptElement(xmlObject, encParams, kekParams);
	} catch (Exception ex) {
	    throw new IdServerSamlException(ex, IdServerSamlErrorCodeEnum.ENCRYPTION_ERROR);
	}
	return encryptedData;
    }

    /**
     * Decrypt an XML EncryptedData string by the provided PrivateKey
     *
     * @param xmlString
     * @param privateKey
     * @return
     */
    public static byte[] decryptDsObject(String xmlString, PrivateKey privateKey) {
	// Parses with XmlUtils' document builder rather than the schema-validating path, because the
	// root is a standalone EncryptedData element. The key algorithm is read from the first
	// EncryptedKey in the EncryptedData KeyInfo. Every failure, including a missing KeyInfo,
	// becomes DECRYPTION_ERROR.
	try {
	    DocumentBuilder docBuilder = XmlUtils.getDocumentBuilder();
	    Document document = XmlUtils.parseXmlString(docBuilder, xmlString);

	    Element encryptedDataElement = document.getDocumentElement();
	    EncryptedData encryptedData = (EncryptedData) createXMLObject(encryptedDataElement);

	    String keyEncAlg = encryptedData.getKeyInfo().getEncryptedKeys().get(0).getEncryptionMethod().getAlgorithm();

	    Node node = decryptXMLToDOM(encryptedData, privateKey, keyEncAlg);
	    // The text of the first child of the returned fragment's first child is the Base64 written
	    // by encryptAsDsObject; it is decoded back to the original bytes.
	    String base64EncPlainText = node.getFirstChild().getFirstChild().getTextContent();

	    return Base64.decode(base64EncPlainText);
	} catch (Exception ex) {
	    throw new IdServerSamlException(ex, IdServerSamlErrorCodeEnum.DECRYPTION_ERROR);
	}
    }

    /**
     * Decrypt XML EncryptedData content by key provided by PrivateKey
     *
     * @param encryptedData
     * @param privateKey
     * @param keyEncAlg
     * @return
     */
    public static Node decryptXMLToDOM(EncryptedData encryptedData, PrivateKey privateKey, String keyEncAlg) {
	// Requires EncryptedData to carry a KeyInfo with at least one EncryptedKey; only the first is
	// used. That key is unwrapped with privateKey, then the data is decrypted with the resulting
	// secret key, and the plaintext is returned as a DOM fragment.
	EncryptedKey encryptedKey = encryptedData.getKeyInfo().getEncryptedKeys().get(0);

	BasicX509Credential decryptionCredential = new BasicX509Credential();
	decryptionCredential.setPrivateKey(privateKey);
	KeyInfoCredentialResolver keyResolver = new StaticKeyInfoCredentialResolver(decryptionCredential);

	// OpenSAML Decrypter
	org.opensaml.xml.encryption.Decrypter assymetricDecrypter = new org.opensaml.xml.encryption.Decrypter(null, keyResolver, null);
	// The provider depends on the key's runtime class; here the default is BC, not SunJCE as in
	// getProviderName.
	setExternalJCAProvider(assymetricDecrypter, privateKey);

	SecretKey secretKey = null;
	try {
	    secretKey = (SecretKey) assymetricDecrypter.decryptKey(encryptedKey, keyEncAlg, privateKey);
	} catch (Exception ex) {
	    throw new IdServerSamlException(ex, IdServerSamlErrorCodeEnum.DECRYPTION_ERROR);
	}

	// The secret key becomes a static credential for the second Decrypter and is also passed
	// directly to decryptDataToDOM.
	Credential simpleCredential = SecurityHelper.getSimpleCredential(secretKey);
	org.opensaml.xml.encryption.Decrypter symmetricDecrypter = new org.opensaml.xml.encryption.Decrypter(new StaticKeyInfoCredentialResolver(simpleCredential), null, null);
	setExternalJCAProvider(symmetricDecrypter, secretKey);

	try {
	    return symmetricDecrypter.decryptDataToDOM(encryptedData, secretKey);
	} catch (Exception ex) {
	    throw new IdServerSamlException(ex, IdServerSamlErrorCodeEnum.DECRYPTION_ERROR);
	}
    }

    /**
     * Chooses the unmarshaller registered for the element's QName in the global configuration. If
     * none is registered, the call on the null unmarshaller fails inside the try and is reported
     * as UNMARSHALLING_ERROR, like any other unmarshalling failure.
     */
    public static XMLObject createXMLObject(Element samlMessageElement) throws IdServerSamlException {
	if (samlMessageElement == null) {
	   throw new IdServerSamlException(IdServerSamlErrorCodeEnum.INVALID_PARAMETER_ERROR, "SAML DOM element is null");
	}
	
	XMLObject xmlObj = null;

	UnmarshallerFactory unmarshallerFactory = Configuration.getUnmarshallerFactory();
	Unmarshaller unmarshaller = unmarshallerFactory.getUnmarshaller(samlMessageElement);

	try {
	    xmlObj = unmarshaller.unmarshall(samlMessageElement);
	} catch (Exception e) {
	    throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.UNMARSHALLING_ERROR);
	}

	return xmlObj;
    }

    /**
     * A null element, from an unhandled type in encrypt, is left alone; otherwise both IDs are new
     * values from SamlUtils.generateId on every call.
     */
    private static void addMissingEncryptionAttributes(EncryptedElementType encryptedElement) {
        if (encryptedElement == null)
            return;

        String encryptedDataKeyInfoId = SamlUtils.generateId();
        String encryptedKeyKeyInfoId = SamlUtils.generateId();

        encryptedElement.getEncryptedData().getKeyInfo().setID(encryptedDataKeyInfoId);
        encryptedElement.getEncryptedKeys().get(0).getKeyInfo().setID(encryptedKeyKeyInfoId);
        encryptedElement.getEncryptedKeys().get(0).setRecipient(encryptedKeyKeyInfoId);
    }

    /**
     * There is no null check; the keyPlacement encrypt either produces an element or throws. There
     * is no break after PEER, so it falls into INLINE: peer placement sets the EncryptedKey
     * KeyInfo ID, its Recipient and the EncryptedData KeyInfo ID. INLINE sets only the
     * EncryptedData KeyInfo ID, since in that case the element's own EncryptedKey list holds
     * nothing. Both IDs are generated even when only one is used.
     */
    private static void addMissingEncryptionAttributes(EncryptedElementType encryptedElement, Encrypter.KeyPlacement keyPlacement) {
        String encryptedDataKeyInfoId = SamlUtils.generateId();
        String encryptedKeyKeyInfoId = SamlUtils.generateId();

        switch (keyPlacement) {
            case PEER:
                encryptedElement.getEncryptedKeys().get(0).getKeyInfo().setID(encryptedKeyKeyInfoId);
                encryptedElement.getEncryptedKeys().get(0).setRecipient(encryptedKeyKeyInfoId);
            case INLINE:
                encryptedElement.getEncryptedData().getKeyInfo().setID(encryptedDataKeyInfoId);
        }
    }

    /**
     * Wraps the primary or secondary encryption private key in a static KeyInfo resolver, so the
     * SAML Decrypter unwraps with that key whatever KeyInfo the message carries.
     */
    private static Decrypter buildDecrypter(ICertificateProvider certificateProvider, boolean isPrimary) {
        PrivateKey pk = null;

        if (isPrimary) {
            pk = certificateProvider.getEncryptionKey();
        } else {
            pk = certificateProvider.getSecondaryEncryptionKey();
        }

        BasicX509Credential decryptionCredential = new BasicX509Credential();
        decryptionCredential.setPrivateKey(pk);
        KeyInfoCredentialResolver keyResolver = new StaticKeyInfoCredentialResolver(decryptionCredential);

        Decrypter decrypter = new Decrypter(null, keyResolver, null);
        // The provider changes only for the private key class named in updateProviderName;
        // otherwise the Decrypter keeps its default provider choice.
        updateProviderName(decrypter, pk);

	return decrypter;
    }

    /**
     * A LunaCertificateX509 tanusitvany eseten BouncyCastle provider nem
     * alkalmazhato - ha csak a LunaProvider a registered, akkor [if ("tanusitvany
     * instanceof com.safenetinc.luna.provider.LunaCertificateX509") return
     * "LunaProvider"]
     */
    private static String getProviderName(X509Certificate cert) {
        // A null certificate gets SunJCE without scanning the providers.
        if (cert == null) {
            return "SunJCE";
        }

        // Scans the installed JCA providers for one named BC.
        List<Provider> providerList = Arrays.asList(Security.getProviders());
	boolean bcProviderFound = false;

	for (Provider provider : providerList) {
	    if (provider.getName().equals("BC")) {
		bcProviderFound = true;
		break;
	    }
	}

	// The certificate class test comes before BC, so a certificate of that class gets the provider
	// named here even when BC is installed. Example: a plain X509Certificate gives BC when BC is
	// registered and SunJCE when it is not.
	if (cert.getClass().getName().equals("com.safenetinc.luna.provider.LunaCertificateX509")) {
	    return "LunaProvider";
	} else if (bcProviderFound) {
	    return "BC";
	} else {
	    return "SunJCE";
	}
    }

    /**
     * A null key, or any other key class, leaves the decrypter unchanged; it is returned only for
     * chaining.
     */
    private static Decrypter updateProviderName(Decrypter decrypter, PrivateKey privateKey) {
        if (privateKey != null && privateKey.getClass().getName().equals("com.safenetinc.luna.provider.key.LunaPrivateKeyRsa")) {
            decrypter.setJCAProviderName("LunaProvider");
        }
        return decrypter;
    }

    /**
     * Unlike updateProviderName, every key that does not match gets BC set explicitly, so
     * decryptXMLToDOM needs BC registered for such keys.
     */
    private static org.opensaml.xml.encryption.Decrypter setExternalJCAProvider(org.opensaml.xml.encryption.Decrypter decrypter, Key key) {
        if (key.getClass().getName().equals("com.safenetinc.luna.provider.key.LunaPrivateKeyRsa")) {
            decrypter.setJCAProviderName("LunaProvider");
        } else {
            decrypter.setJCAProviderName("BC");
        }
        return decrypter;
    }

    /**
     * Tries OTHER_EU over every identifier before trying HUN, so if any identifier matches an
     * OTHER_EU entry the result is OTHER_EU, even when another identifier matches HUN. No match
     * returns null, while a uidType other than AUDIENCE or ISSUER returns NODE_UNDEFINED. Both
     * cases call contains, which branches on uidType again.
     */
    public static EidasNodeTypeEnum getNodeType(List<SAMLMessageIssuer> issuerList, List<String> uniqueIdentifierList, ClientUIDTypeEnum uidType) {
	EidasNodeTypeEnum nodeType = null;
	switch (uidType) {
	    case AUDIENCE:
		// OTHER_EU ->  HUN
		if (contains(issuerList, uniqueIdentifierList, uidType, EidasNodeTypeEnum.NODE_OTHER_EU)) {
		    nodeType = EidasNodeTypeEnum.NODE_OTHER_EU;
		} else if (contains(issuerList, uniqueIdentifierList, uidType, EidasNodeTypeEnum.NODE_HUN)) {
		    nodeType = EidasNodeTypeEnum.NODE_HUN;
		}
		break;
	    case ISSUER:
		// OTHER_EU ->  HUN
		if (contains(issuerList, uniqueIdentifierList, uidType, EidasNodeTypeEnum.NODE_OTHER_EU)) {
		    nodeType = EidasNodeTypeEnum.NODE_OTHER_EU;
		} else if (contains(issuerList, uniqueIdentifierList, uidType, EidasNodeTypeEnum.NODE_HUN)) {
		    nodeType = EidasNodeTypeEnum.NODE_HUN;
		}
		break;
	    default:
		nodeType = EidasNodeTypeEnum.NODE_UNDEFINED;
	}
	return nodeType;
    }

    /**
     * Single-identifier form: AUDIENCE is matched against IDP entries through containsAudience,
     * and ISSUER against SP entries by exact issuer name. Example: issuer X listed once as an SP
     * entry of type NODE_HUN gives NODE_HUN, and an unlisted X gives null.
     */
    public static EidasNodeTypeEnum getNodeType(List<SAMLMessageIssuer> issuerList, String uniqueIdentifier, ClientUIDTypeEnum uidType) {
	EidasNodeTypeEnum nodeType = null;
	switch (uidType) {
	    case AUDIENCE:
		// OTHER_EU ->  HUN
		if (containsAudience(issuerList, uniqueIdentifier, EidasNodeTypeEnum.NODE_OTHER_EU)) {
		    nodeType = EidasNodeTypeEnum.NODE_OTHER_EU;
		} else if (containsAudience(issuerList, uniqueIdentifier, EidasNodeTypeEnum.NODE_HUN)) {
		    nodeType = EidasNodeTypeEnum.NODE_HUN;
		}
		break;
	    case ISSUER:
		// OTHER_EU ->  HUN
		if (containsIssuer(issuerList, uniqueIdentifier, EidasNodeTypeEnum.NODE_OTHER_EU)) {
		    nodeType = EidasNodeTypeEnum.NODE_OTHER_EU;
		} else if (containsIssuer(issuerList, uniqueIdentifier, EidasNodeTypeEnum.NODE_HUN)) {
		    nodeType = EidasNodeTypeEnum.NODE_HUN;
		}
		break;
	    default:
		nodeType = EidasNodeTypeEnum.NODE_UNDEFINED;
	}
	return nodeType;
    }

    /**
     * Returns true at the first identifier that matches an entry of the given node type; because
     * of the break, found is set by that single hit. An empty identifier list returns false, as
     * does any uidType other than AUDIENCE or ISSUER.
     */
    public static boolean contains(List<SAMLMessageIssuer> messageIssuerList, List<String> identifierList, ClientUIDTypeEnum uidType, EidasNodeTypeEnum nodeType) {
	boolean found = false;

	switch (uidType) {
	    case AUDIENCE:
		for (String audience : identifierList) {
		    found |= containsAudience(messageIssuerList, audience, nodeType);

		    if (found) {
			break;
		    }
		}
		break;
	    case ISSUER:
		for (String issuer : identifierList) {
		    found |= containsIssuer(messageIssuerList, issuer, nodeType);

		    if (found) {
			break;
		    }
		}
		break;
	    default:
		return false;
	}

	return found;
    }

    /**
     * Only entries with a non-null IdP service name URI and the IDP role are considered.
     * AuthnContextConverter.matches decides whether the audience fits an entry, and the entry's
     * node type must also equal nodeType. matches is overwritten for each entry, so only the
     * current one counts.
     */
    public static boolean containsAudience(List<SAMLMessageIssuer> messageIssuerList, String audience, EidasNodeTypeEnum nodeType) {
	boolean matches = false;

	for (SAMLMessageIssuer messageIssuer : messageIssuerList) {
	    if (messageIssuer.getIdpServiceNameUri() != null) {
		if (messageIssuer.getNodeRole() == EidasNodeRoleEnum.IDP) {
		    matches = AuthnContextConverter.matches(audience, messageIssuer);
		    if (matches && messageIssuer.getNodeType().equals(nodeType)) {
			return true;
		    }
		}
	    }
	}

	return false;
    }

    /**
     * Only SP-role entries count, and the entry's issuer name must equal issuer exactly, case
     * included; a null issuer matches nothing.
     */
    public static boolean containsIssuer(List<SAMLMessageIssuer> messageIssuerList, String issuer, EidasNodeTypeEnum nodeType) {
	for (SAMLMessageIssuer messageIssuer : messageIssuerList) {
	    if (messageIssuer.getNodeRole() == EidasNodeRoleEnum.SP) {
		if (messageIssuer.getIssuerName().equals(issuer) && messageIssuer.getNodeType().equals(nodeType)) {
		    return true;
		}
	    }
	}

	return false;
    }

    /**
     * True only for exactly one AudienceRestriction holding exactly one Audience with a non-empty
     * URI; two restrictions or two audiences count as absent. Conditions must be present on the
     * assertion.
     */
    public static boolean isAudiencePresent(Assertion assertion) {
	return assertion.getConditions().getAudienceRestrictions() != null
		&& assertion.getConditions().getAudienceRestrictions().size() == 1
		&& assertion.getConditions().getAudienceRestrictions().get(0).getAudiences().size() == 1
		&& !StringUtils.isEmpty(assertion.getConditions().getAudienceRestrictions().get(0).getAudiences().get(0).getAudienceURI());
    }

    /**
     * True only when there is exactly one AuthnStatement whose AuthnContext has a class reference
     * with a non-empty value; zero or several statements give false.
     */
    public static boolean isAuthnContextClassRefPresent(Assertion assertion) {
	return assertion.getAuthnStatements().size() == 1
		&& assertion.getAuthnStatements().get(0).getAuthnContext() != null
		&& assertion.getAuthnStatements().get(0).getAuthnContext().getAuthnContextClassRef() != null
		&& !StringUtils.isEmpty(assertion.getAuthnStatements().get(0).getAuthnContext().getAuthnContextClassRef().getAuthnContextClassRef());
    }

    /**
     * With convert set, the audience is rewritten by AuthnContextConverter.parseAndConvert;
     * otherwise it is returned as given.
     */
    public static String getFinalAudience(String audience, boolean convert) {
	return convert ? AuthnContextConverter.parseAndConvert(audience) : audience;
    }

    /**
     * Same as getFinalAudience but uses the short conversion, parseAndConvertShort.
     */
    public static String getFinalShortAudience(String audience, boolean convert) {
	return convert ? AuthnContextConverter.parseAndConvertShort(audience) : audience;
    }

    /**
     * A null list is ignored; after this call every entry reports that it has not been applied.
     */
    public static void resetAppliedFlag(List<AttributeConversionData> attributeConversionDataList) {
	if (attributeConversionDataList == null) {
	    return;
	}

	for (AttributeConversionData attributeConversionData : attributeConversionDataList) {
	    attributeConversionData.setApplied(false);
	}
    }

}
