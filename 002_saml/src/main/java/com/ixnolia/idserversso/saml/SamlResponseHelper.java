/*
 * Builds and reads SAML 2.0 Response messages using OpenSAML. On the creation side, a ResponseData
 * becomes an OpenSAML Response with status, issuer, an optional assertion, extensions and an
 * optional signature, and is then marshalled into a DOM Element; the string and Base64 methods
 * wrap that result. On the reading side, Base64 text, a string or an Element is turned into an
 * XMLObject, its signature is checked, and its fields, first assertion and extensions are copied
 * into a new ResponseData. The interoperability overloads hand creation to a
 * SamlMessageHandlingContext. The class has no fields of its own, so every method depends only on
 * its arguments and the OpenSAML Configuration factories.
 */
package com.ixnolia.idserversso.saml;

import com.ixnolia.idserversso.saml.data.AbstractResponseSamlData;
import com.ixnolia.idserversso.saml.data.AssertionData;
import com.ixnolia.idserversso.saml.data.EidasNodeTypeEnum;
import com.ixnolia.idserversso.saml.data.InteroperabilityData;
import com.ixnolia.idserversso.saml.data.PlainAssertionData;
import com.ixnolia.idserversso.saml.data.ResponseData;
import com.ixnolia.idserversso.saml.data.extension.ExtensionData;
import com.ixnolia.idserversso.saml.parser.message.SamlMessageHandlingContext;

import org.joda.time.DateTime;
import org.opensaml.saml2.core.Assertion;
import org.opensaml.saml2.core.EncryptedAssertion;
import org.opensaml.saml2.core.Issuer;
import org.opensaml.saml2.core.Response;
import org.opensaml.saml2.core.Status;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.MarshallingException;
import org.opensaml.xml.io.Unmarshaller;
import org.opensaml.xml.util.XMLHelper;
import org.w3c.dom.Element;

/**
 * A SAML response objektum kezelésére szolgáló segédosztály.
 * 
 */
public class SamlResponseHelper extends SamlBaseHelper {


    /**
     * SAML Response elkészítése, a {@link ResponseData} alapján, aláírva a {@link ICertificateProvider} által biztosított
     * aláíró tanúsítványnal és kulccsal.
     * 
     * @param responseData
     *            a SAML Response-t leíró adatcsomag.
     * @param certProvider
     *            az aláíráshoz szükséges eszköz.
     * @return a SAML Response, string formátumban, Base64 kódolásban.
     */
    public static String createResponseAsStringBase64(ResponseData responseData, ICertificateProvider certProvider) {
        // Base64-encodes the serialized XML of the signed Response, so it fails in the same ways
        // as createResponseAsString.
        return SamlUtils.encodeBase64(createResponseAsString(responseData, certProvider));
    }

    /**
     * SAML Response elkészítése, a {@link ResponseData} alapján, aláírva a {@link ICertificateProvider} által biztosított
     * aláíró tanúsítványnal és kulccsal.
     * 
     * @param responseData
     *            a SAML Response-t leíró adatcsomag.
     * @param certProvider
     *            az aláíráshoz szükséges eszköz.
     * @return a SAML Response, string formátumban.
     */
    public static String createResponseAsString(ResponseData responseData, ICertificateProvider certProvider) {
        Element element = createResponse(responseData, certProvider);
        // Serializes the marshalled DOM tree. Any signature added by createResponse is already
        // part of the tree, so it appears in the returned text.
        return XMLHelper.nodeToString(element);
    }

    /**
     * Same as the two-argument form, but creation goes through the interoperability path of
     * createResponse, which also sets the attribute conversion flag on interoperabilityData.
     */
    public static String createResponseAsString(ResponseData responseData, InteroperabilityData interoperabilityData,
            ICertificateProvider certProvider) {
        Element element = createResponse(responseData, interoperabilityData, certProvider);
        return XMLHelper.nodeToString(element);
    }

    /**
     * Attributes are not decrypted by default. This chain ends in the XMLObject overload, which
     * forces verify to true, so the signature is still checked.
     */
    public static ResponseData processResponseBase64(String responseStringBase64, ICertificateProvider certProvider) {
        return processResponseBase64(responseStringBase64, certProvider, false);
    }

    public static ResponseData processResponseBase64(String responseStringBase64, ICertificateProvider certProvider,
            boolean decryptEncryptedAttributes) {
        // Decodes the Base64 text back to the XML string before parsing it.
        String msg = SamlUtils.decodeWhiteSpaceBase64(responseStringBase64);
        return processResponse(msg, certProvider, decryptEncryptedAttributes);
    }

    public static ResponseData processResponseBase64(String responseStringBase64, ICertificateProvider certProvider,
            boolean verify, boolean decryptEncryptedAttributes) {
        String msg = SamlUtils.decodeWhiteSpaceBase64(responseStringBase64);
        return processResponse(msg, certProvider, verify, decryptEncryptedAttributes);
    }

    public static ResponseData processResponse(String responseString, ICertificateProvider certProvider) {
        // Both decryption and verification get defaults here: the three-argument XMLObject
        // overload below always passes verify as true.
        return processResponse(SamlGeneralHelper.createXMLObject(responseString), certProvider, false);
    }

    public static ResponseData processResponse(String responseString, ICertificateProvider certProvider,
            boolean decryptEncryptedAttributes) {
        return processResponse(SamlGeneralHelper.createXMLObject(responseString), certProvider, decryptEncryptedAttributes);
    }

    public static ResponseData processResponse(String responseString, ICertificateProvider certProvider, boolean verify,
            boolean decryptEncryptedAttributes) {
        return processResponse(SamlGeneralHelper.createXMLObject(responseString), certProvider, verify, decryptEncryptedAttributes);
    }

    public static ResponseData processResponse(Element responseElement, ICertificateProvider certProvider,
            boolean decryptEncryptedAttributes) {
        return processResponse(SamlGeneralHelper.createXMLObject(responseElement), certProvider, decryptEncryptedAttributes);
    }

    public static ResponseData processResponse(Element responseElement, ICertificateProvider certProvider, boolean verify,
            boolean decryptEncryptedAttributes) {
        return processResponse(SamlGeneralHelper.createXMLObject(responseElement), certProvider, verify, decryptEncryptedAttributes);
    }

    public static ResponseData processResponse(XMLObject xmlObject, ICertificateProvider certProvider,
            boolean decryptEncryptedAttributes) {
        // Verification is always on in this overload; only the four-argument variants let a caller
        // skip it.
        return processResponse(xmlObject, certProvider, true, decryptEncryptedAttributes);
    }

    /**
     * SAML Response elkészítése a megadott {@link ResponseData} objektum alapján.
     * 
     * @param responseData
     *            a SAML Response objektum alapjául szolgáló adatcsomag.
     * @param certProvider
     *            az aláíráshoz használni kívánt szolgáltatás, adatok.
     * @return a SAML Response XML struktúra.
     * @throws IdServerSamlException
     *             ha bármilyen hiba van.
     */
    public static Element createResponse(ResponseData responseData, ICertificateProvider certProvider) {
        // Fails early, so a null argument never reaches the getters below.
        if (responseData == null) {
            throw new IdServerSamlException(IdServerSamlErrorCodeEnum.INVALID_PARAMETER_ERROR, "responseData is null");
        }
        
        Response response = SamlGeneralHelper.create(Response.class, Response.DEFAULT_ELEMENT_NAME);
        response.setID(responseData.getId());
        response.setIssueInstant(new DateTime(responseData.getIssueInstant()));
        response.setDestination(responseData.getDestination());
        response.setInResponseTo(responseData.getInResponseTo());
        
        response.setStatus(generateStatus(responseData));
        
        Issuer issuer = SamlGeneralHelper.create(Issuer.class, Issuer.DEFAULT_ELEMENT_NAME);
        issuer.setValue(responseData.getIssuer());
        response.setIssuer(issuer);
        
        // Only the first condition chooses the assertion's signer: a PlainAssertionData is built
        // with a null provider, while any other AssertionData is built with the caller's provider.
        if (responseData.getAssertion() != null) {
            // PlainAssertionData esetén az assertion tanúsítvány nélkül készül el
            ICertificateProvider assertionCertProvider = (responseData.getAssertion() instanceof PlainAssertionData)
                ? null : certProvider;

            Element assertionElement = SamlAssertionHelper.createAssertion(responseData.getAssertion(), assertionCertProvider);
            // createAssertion returns a DOM Element. It is unmarshalled back into an XMLObject
            // because the Response's assertion lists accept only XMLObjects.
            Unmarshaller unmarshaller = Configuration.getUnmarshallerFactory().getUnmarshaller(assertionElement);
            XMLObject xmlObj;
            try {
                xmlObj = unmarshaller.unmarshall(assertionElement);
            } catch (Exception e) {
                throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.UNMARSHALLING_ERROR);
            }
            // The element's qualified name decides the list. A name ending in EncryptedAssertion
            // goes into the encrypted list, and anything else is cast to a plain Assertion.
            if (xmlObj.getElementQName().toString().endsWith("EncryptedAssertion")) {
                response.getEncryptedAssertions().add((EncryptedAssertion) xmlObj);
            } else {
                response.getAssertions().add((Assertion) xmlObj);
            }
        }

        // Extensions always get the caller's provider, even when the assertion itself was built
        // unsigned.
        response.setExtensions(SamlExtensionHelper.createExtensions(responseData.getExtensionData(), certProvider));

        // Signing happens only after the status, issuer, assertion and extensions are attached,
        // and before marshalling; keep that order when adding new children. A null provider yields
        // an unsigned Response.
        if (certProvider != null) {
            SamlGeneralHelper.signXMLObject(response, certProvider);
        }

        Element result = null;
        try {
            result = Configuration.getMarshallerFactory().getMarshaller(response).marshall(response);
        } catch (MarshallingException me) {
            throw new IdServerSamlException(me, IdServerSamlErrorCodeEnum.MARSHALLING_ERROR);
        }

        return result;
    }

    public static Element createResponse(ResponseData responseData, InteroperabilityData interoperabilityData,
            ICertificateProvider certProvider) {
        if (responseData == null) {
            throw new IdServerSamlException(IdServerSamlErrorCodeEnum.INVALID_PARAMETER_ERROR, "responseData is null");
        }
        // The creation strategy is chosen from responseData, and the context then builds the
        // message with it.
        SamlMessageHandlingContext samlMessageHandlingContext = new SamlMessageHandlingContext(getSamlMessageCreationStrategy(responseData));
        // Example: origin NODE_HUN with destination NODE_OTHER_EU sets the flag to true, while two
        // NODE_HUN nodes or a missing node set it to false.
        interoperabilityData.setAttributeConversionRequired(convertMessageFormat(responseData));
        return samlMessageHandlingContext.createResponse(responseData, interoperabilityData, certProvider);
    }
    
    /**
     * SAML Response feldolgozása, a megadott {@link XMLObject} alapján.
     * 
     * @param xmlObject
     *            a SAML Response-t leíró XMLObject.
     * @param certProvider
     *            az aláírás leklenőrzéséhez használandó tanúsítványt biztosító objektum.
     * @param verify
     *            <code>true</code>, ha szükséges az aláírás ellenőrzése.
     * @param decryptEncryptedAttributes
     *            <code>true</code>, ha a titkosított attribútumokat is dekódolni szeretnénk.
     * @return a Response adatait leíró kulcs-érték párokat tartalmazó adatcsomag.
     * @throws IdServerSamlException
     *             ha bármilyen hiba van.
     */
    public static ResponseData processResponse(XMLObject xmlObject, ICertificateProvider certProvider, boolean verify,
            boolean decryptEncryptedAttributes) {
        Response response = null;
        // Any XMLObject that is not a Response, such as a request, is rejected before any field is
        // read.
        if (xmlObject instanceof Response) {
            response = (Response) xmlObject;
        } else {
            throw new IdServerSamlException(IdServerSamlErrorCodeEnum.WRONG_SAML_MESSAGE_TYPE_ERROR);
        }

        // The signature is checked before any data is copied out. When verify is false,
        // certProvider is used only for assertion and extension processing.
        if (verify) {
            verifySignature(response, certProvider);
        }

        ResponseData result = new ResponseData();
        result.setId(response.getID());
        // Missing issue instants and issuers become null instead of causing a
        // NullPointerException.
        result.setIssueInstant(response.getIssueInstant() == null ? null : response.getIssueInstant().toDate());
        result.setIssuer(response.getIssuer() == null ? null : response.getIssuer().getValue());
        result.setDestination(response.getDestination());
        result.setInResponseTo(response.getInResponseTo());

        fillUpStatusData(result, response.getStatus());

        AssertionData assertionData = null;
        boolean assertionSecured = false;
        // Encrypted assertions take precedence over plain ones, and only the first entry of the
        // chosen list is processed; later assertions are ignored.
        if (response.getEncryptedAssertions().size() > 0) {
            EncryptedAssertion encryptedAssertion = response.getEncryptedAssertions().get(0);
            // assertionSecured is true only on this branch, which tells processAssertion that the
            // assertion arrived encrypted.
            assertionSecured = true;
            Element assertionElement = null;
            try {
                // The assertion is marshalled to DOM and rebuilt as a fresh XMLObject before it is
                // handed to SamlAssertionHelper.
                assertionElement = Configuration.getMarshallerFactory().getMarshaller(encryptedAssertion)
                    .marshall(encryptedAssertion);
            } catch (MarshallingException me) {
                throw new IdServerSamlException(me, IdServerSamlErrorCodeEnum.MARSHALLING_ERROR);
            }
            assertionData = SamlAssertionHelper
                .processAssertion(SamlGeneralHelper.createXMLObject(assertionElement), certProvider,
                    decryptEncryptedAttributes, assertionSecured);
        } else if (response.getAssertions().size() > 0) {
            Assertion assertion = response.getAssertions().get(0);
            Element assertionElement = null;
            try {
                assertionElement = Configuration.getMarshallerFactory().getMarshaller(assertion).marshall(assertion);
            } catch (MarshallingException me) {
                throw new IdServerSamlException(me, IdServerSamlErrorCodeEnum.MARSHALLING_ERROR);
            }
            assertionData = SamlAssertionHelper
                .processAssertion(SamlGeneralHelper.createXMLObject(assertionElement), certProvider, 
                    decryptEncryptedAttributes, assertionSecured);
        }
        // When the Response has no assertion at all, the result carries a null assertion and the
        // steps at the end are skipped.
        result.setAssertion(assertionData);

        // Response-level extensions are read first, so that the assertion's own extension data can
        // be merged into them afterwards.
        ExtensionData extensionData = SamlExtensionHelper.readExtensionData(response.getExtensions(), 
            certProvider, decryptEncryptedAttributes);
        result.setExtensionData(extensionData);

        if (assertionData != null) {
            // The origin node comes from the assertion, not from the Response, so it stays unset
            // when there is no assertion.
            SamlExtensionHelper.addExtensionData(result, assertionData.getExtensionData());
            result.setOriginNode(assertionData.getOriginNode());
        }

        return result;
    }
    
    public static Status generateStatus(AbstractResponseSamlData responseData) {
        // Delegates to the base class, which gives callers a public entry point under this class's
        // name.
        return SamlBaseHelper.generateStatus(responseData);
    }
    
    public static boolean convertMessageFormat(ResponseData responseData) {
        // A missing origin or destination means no conversion.
        if (responseData.getOriginNode() == null || responseData.getDestinationNode() == null) {
            return false;
        } else {
            // Java's & binds more tightly than ||, so this reads as (HUN to OTHER_EU) or (OTHER_EU
            // to HUN); both operands are plain booleans, so & only skips short-circuiting.
            // Example: origin NODE_OTHER_EU and destination NODE_HUN gives true, while both nodes
            // being NODE_OTHER_EU gives false.
            return responseData.getOriginNode() == EidasNodeTypeEnum.NODE_HUN
                           & responseData.getDestinationNode() == EidasNodeTypeEnum.NODE_OTHER_EU
                   || responseData.getOriginNode() == EidasNodeTypeEnum.NODE_OTHER_EU
                           & responseData.getDestinationNode() == EidasNodeTypeEnum.NODE_HUN;
        }

    }
}
