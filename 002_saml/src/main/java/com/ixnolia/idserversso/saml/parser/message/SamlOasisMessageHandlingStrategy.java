/*
 * Builds a SAML 2.0 Response as a DOM Element from ResponseData, and overrides how this strategy
 * builds extensions and prepares data. createResponse fills the header fields, status and issuer,
 * then adds an assertion if there is one. It then attaches extensions, either converted through
 * the interoperability data or built directly through createExtensions. Finally it signs the
 * Response if a certificate provider is given, and marshals it.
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
import com.ixnolia.idserversso.saml.data.extension.ExtensionData;

import org.joda.time.DateTime;
import org.opensaml.saml2.common.Extensions;
import org.opensaml.saml2.core.Assertion;
import org.opensaml.saml2.core.EncryptedAssertion;
import org.opensaml.saml2.core.Issuer;
import org.opensaml.saml2.core.Response;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.MarshallingException;
import org.opensaml.xml.io.Unmarshaller;
import org.w3c.dom.Element;

public class SamlOasisMessageHandlingStrategy extends DefaultMessageHandlingStrategy {

    @Override
    public Element createResponse(ResponseData samlData, InteroperabilityData interoperabilityData, ICertificateProvider certProvider) {
        final Response response = SamlGeneralHelper.create(Response.class, Response.DEFAULT_ELEMENT_NAME);
        response.setID(samlData.getId());
        response.setIssueInstant(new DateTime(samlData.getIssueInstant()));
        response.setDestination(samlData.getDestination());
        response.setInResponseTo(samlData.getInResponseTo());
        response.setStatus(SamlResponseHelper.generateStatus(samlData));

        Issuer issuer = SamlGeneralHelper.create(Issuer.class, Issuer.DEFAULT_ELEMENT_NAME);
        issuer.setValue(samlData.getIssuer());
        response.setIssuer(issuer);
        if (samlData.getAssertion() != null) {
            // createAssertion returns a DOM Element, so it is unmarshalled back into an OpenSAML
            // object before it can be added to the Response object tree.
            final Element assertion = createAssertion(samlData.getAssertion(), interoperabilityData, certProvider);
            final Unmarshaller unmarshaller = Configuration.getUnmarshallerFactory().getUnmarshaller(assertion);
            final XMLObject xmlObj;
            try {
                xmlObj = unmarshaller.unmarshall(assertion);
            } catch (Exception e) {
                throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.UNMARSHALLING_ERROR);
            }

            // QName.toString gives "{namespace}localPart", so this tests the local name:
            // "EncryptedAssertion" matches, while a plain "Assertion" does not and falls to the
            // else branch.
            if (xmlObj.getElementQName().toString().endsWith("EncryptedAssertion")) {
                response.getEncryptedAssertions().add((EncryptedAssertion) xmlObj);
            } else {
                response.getAssertions().add((Assertion) xmlObj);
            }
        }

        // AttributeConversion
        if (interoperabilityData.isAttributeConversionRequired()) {
            // Only one of the two branches sets the extensions, so a later setExtensions call
            // would replace them.
            response.setExtensions(createConvertedExtensions(samlData, certProvider, interoperabilityData));
        } else {
            response.setExtensions(createExtensions(samlData.getExtensionData(), certProvider));
        }
        // Runs after either branch, so the applied flag is reset whether or not conversion was
        // required.
        SamlGeneralHelper.resetAppliedFlag(interoperabilityData.getAttributeConversionData());

        // With a null provider the Response is marshalled unsigned; otherwise it is signed on the
        // object tree before marshalling.
        if (certProvider != null) {
            SamlGeneralHelper.signXMLObject(response, certProvider);
        }
        try {
            return Configuration.getMarshallerFactory().getMarshaller(response).marshall(response);
        } catch (MarshallingException e) {
            throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.MARSHALLING_ERROR);
        }
    }


    @Override
    public Extensions createExtensions(ExtensionData extensionData, ICertificateProvider certProvider) {
        // Null extension data yields no Extensions element at all, not an empty one.
        if (extensionData == null) {
            return null;
        }
        Extensions extensions = SamlGeneralHelper.buildExtensions();
        // Requested attribute datas are turned into attribute datas before they are added, so
        // addAttributes sees the converted list.
        extensionData = finalizeExtensionData(extensionData);
        addAttributes(extensions, extensionData);
        addEncryptedAttributes(extensions, extensionData, certProvider);
        addSpType(extensions, extensionData);

        return extensions;
    }

    @Override
    protected ExtensionData finalizeExtensionData(ExtensionData extensionData) {
        // Changes the passed object in place and returns that same instance, so the caller's
        // reference reflects the conversion.
        extensionData.changeToAttributeDatas(extensionData.getRequestedAttributeDatas());
        return extensionData;
    }

    @Override
    protected AbstractSamlData preProcessSamlData(AbstractSamlData samlData) {
        // Returns the input unchanged; this strategy needs no preprocessing.
        return samlData;
    }

}
