/*
 * Builds SAML responses whose content depends on interoperability data. It assembles the Response
 * like the default strategy, but builds the assertion through the overload that takes the
 * interoperability flag. Extensions are then either converted through createConvertedExtensions or
 * built normally through createExtensions, depending on that flag. resetAppliedFlag is called on
 * the conversion data after extensions are built on either path, before signing and marshalling.
 */
package com.ixnolia.idserversso.saml.parser.message;

import com.ixnolia.idserversso.saml.ICertificateProvider;
import com.ixnolia.idserversso.saml.IdServerSamlErrorCodeEnum;
import com.ixnolia.idserversso.saml.IdServerSamlException;
import com.ixnolia.idserversso.saml.SamlGeneralHelper;
import com.ixnolia.idserversso.saml.SamlResponseHelper;
import com.ixnolia.idserversso.saml.data.AbstractSamlData;
import com.ixnolia.idserversso.saml.data.InteroperabilityData;
import com.ixnolia.idserversso.saml.data.ResponseData;

import org.joda.time.DateTime;
import org.opensaml.saml2.core.Assertion;
import org.opensaml.saml2.core.EncryptedAssertion;
import org.opensaml.saml2.core.Issuer;
import org.opensaml.saml2.core.Response;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.MarshallingException;
import org.opensaml.xml.io.Unmarshaller;
import org.w3c.dom.Element;

/**
 *
 * Mixed implementation of {@link ISamlMessageHandlingStrategy} which converts the response attributes when the
 * interoperability data requires attribute conversion.
 */
public class MixedMessageHandlingStrategy extends DefaultMessageHandlingStrategy {

    @Override
    public Element createResponse(ResponseData responseData, InteroperabilityData interoperabilityData, ICertificateProvider certProvider) {
        Response response = SamlGeneralHelper.create(Response.class, Response.DEFAULT_ELEMENT_NAME);
        response.setID(responseData.getId());
        response.setIssueInstant(new DateTime(responseData.getIssueInstant()));
        response.setDestination(responseData.getDestination());
        response.setInResponseTo(responseData.getInResponseTo());
        response.setStatus(SamlResponseHelper.generateStatus(responseData));

        Issuer issuer = SamlGeneralHelper.create(Issuer.class, Issuer.DEFAULT_ELEMENT_NAME);
        issuer.setValue(responseData.getIssuer());
        response.setIssuer(issuer);

        if (responseData.getAssertion() != null) {
            // Passing interoperabilityData means its conversion flag also becomes convertAudience
            // for the assertion's audience.
            Element assertionElement = createAssertion(responseData.getAssertion(), interoperabilityData, certProvider);
            // Asertion veya Encrypted Assertion durumu
            Unmarshaller unmarshaller = Configuration.getUnmarshallerFactory().getUnmarshaller(assertionElement);
            XMLObject xmlObj;
            try {
                xmlObj = unmarshaller.unmarshall(assertionElement);
            } catch (Exception e) {
                throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.UNMARSHALLING_ERROR);
            }
            // Encryption happens only when certProvider is non-null, so this branch picks
            // EncryptedAssertion exactly in that case.
            if (xmlObj.getElementQName().toString().endsWith("EncryptedAssertion")) {
                response.getEncryptedAssertions().add((EncryptedAssertion) xmlObj);
            } else {
                response.getAssertions().add((Assertion) xmlObj);
            }
        }

        // The converted path carries only plain and secure attributes; RequestedAttributes, SPType
        // and pre-encrypted attributes appear only on the normal path.
        if (interoperabilityData.isAttributeConversionRequired()) {
            response.setExtensions(createConvertedExtensions(responseData, certProvider, interoperabilityData));
        } else {
            response.setExtensions(createExtensions(responseData.getExtensionData(), certProvider));
        }
        // Runs on both branches, after extensions are built and before signing.
        SamlGeneralHelper.resetAppliedFlag(interoperabilityData.getAttributeConversionData());

        if (certProvider != null) {
            SamlGeneralHelper.signXMLObject(response, certProvider);
        }

        try {
            return Configuration.getMarshallerFactory().getMarshaller(response).marshall(response);
        } catch (MarshallingException e) {
            throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.MARSHALLING_ERROR);
        }
    }

    /**
     * Returns the data unchanged; this strategy needs no preprocessing.
     */
    @Override
    protected AbstractSamlData preProcessSamlData(AbstractSamlData samlData) {
        return samlData;
    }

}
