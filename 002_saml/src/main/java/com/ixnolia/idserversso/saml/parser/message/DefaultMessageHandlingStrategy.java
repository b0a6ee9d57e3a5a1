/*
 * Builds SAML 2.0 AuthnRequest and Response DOM elements from the project's data objects using
 * OpenSAML builders. An assertion is made separately by createAssertion, which returns a
 * marshalled element that is encrypted whenever a certificate provider is given. createResponse
 * unmarshals that element again so it can be attached as either an Assertion or an
 * EncryptedAssertion. Extensions come from createExtensions, which calls finalizeExtensionData and
 * then four protected add hooks in a fixed order; subclasses may override these hooks and must
 * implement the interoperability-aware createResponse and preProcessSamlData. Signing is requested
 * only after every child is set, just before the final marshalling.
 */
package com.ixnolia.idserversso.saml.parser.message;

import com.ixnolia.idserversso.saml.ICertificateProvider;
import com.ixnolia.idserversso.saml.IdServerSamlErrorCodeEnum;
import com.ixnolia.idserversso.saml.IdServerSamlException;
import com.ixnolia.idserversso.saml.SamlAssertionHelper;
import com.ixnolia.idserversso.saml.SamlExtensionHelper;
import com.ixnolia.idserversso.saml.SamlGeneralHelper;
import com.ixnolia.idserversso.saml.SamlResponseHelper;
import com.ixnolia.idserversso.saml.data.AbstractSamlData;
import com.ixnolia.idserversso.saml.data.AssertionData;
import com.ixnolia.idserversso.saml.data.AuthnRequestData;
import com.ixnolia.idserversso.saml.data.InteroperabilityData;
import com.ixnolia.idserversso.saml.data.ResponseData;
import com.ixnolia.idserversso.saml.data.extension.AbstractAttributeData;
import com.ixnolia.idserversso.saml.data.extension.ExtensionData;
import com.ixnolia.idserversso.saml.eidas.mapping.RequestedAttribute;
import com.ixnolia.idserversso.saml.eidas.mapping.RequestedAttributes;
import com.ixnolia.idserversso.saml.eidas.mapping.SPType;

import java.security.cert.X509Certificate;
import java.util.List;

import org.joda.time.DateTime;
import org.opensaml.common.SAMLObject;
import org.opensaml.common.SAMLVersion;
import org.opensaml.saml2.common.Extensions;
import org.opensaml.saml2.core.Assertion;
import org.opensaml.saml2.core.Attribute;
import org.opensaml.saml2.core.AttributeStatement;
import org.opensaml.saml2.core.Audience;
import org.opensaml.saml2.core.AudienceRestriction;
import org.opensaml.saml2.core.AuthnRequest;
import org.opensaml.saml2.core.Conditions;
import org.opensaml.saml2.core.EncryptedAssertion;
import org.opensaml.saml2.core.Issuer;
import org.opensaml.saml2.core.NameID;
import org.opensaml.saml2.core.NameIDPolicy;
import org.opensaml.saml2.core.OneTimeUse;
import org.opensaml.saml2.core.Response;
import org.opensaml.saml2.core.Subject;
import org.opensaml.saml2.core.SubjectConfirmation;
import org.opensaml.saml2.core.SubjectConfirmationData;
import org.opensaml.saml2.encryption.Encrypter;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.MarshallingException;
import org.opensaml.xml.io.Unmarshaller;
import org.w3c.dom.Element;

/**
 * Default implementation for {@link ISamlMessageHandlingStrategy}.
 *
 */
public abstract class DefaultMessageHandlingStrategy implements ISamlMessageHandlingStrategy {

    @Override
    public Element createResponse(ResponseData responseData, ICertificateProvider certProvider) {
        Response response = SamlGeneralHelper.create(Response.class, Response.DEFAULT_ELEMENT_NAME);
        response.setID(responseData.getId());
        response.setIssueInstant(new DateTime(responseData.getIssueInstant()));
        response.setDestination(responseData.getDestination());
        response.setInResponseTo(responseData.getInResponseTo());
        // The Status element is built by the helper from the same ResponseData, so status fields
        // live on the data object rather than being passed separately.
        response.setStatus(SamlResponseHelper.generateStatus(responseData));

        Issuer issuer = SamlGeneralHelper.create(Issuer.class, Issuer.DEFAULT_ELEMENT_NAME);
        issuer.setValue(responseData.getIssuer());
        response.setIssuer(issuer);

        // The assertion is optional; with no assertion data the response carries neither an
        // Assertion nor an EncryptedAssertion.
        if (responseData.getAssertion() != null) {
            // This overload passes false as convertAudience, so getFinalAudience is never asked to
            // convert the audience here.
            Element assertionElement = createAssertion(responseData.getAssertion(), certProvider, false);
            // Asertion veya Encrypted Assertion durumu
            Unmarshaller unmarshaller = Configuration.getUnmarshallerFactory().getUnmarshaller(assertionElement);
            XMLObject xmlObj;
            try {
                // createAssertion hands back a DOM Element, but the Response only accepts typed
                // XMLObjects, so the element is unmarshalled again; any failure is wrapped as
                // UNMARSHALLING_ERROR.
                xmlObj = unmarshaller.unmarshall(assertionElement);
            } catch (Exception e) {
                throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.UNMARSHALLING_ERROR);
            }
            // QName.toString gives "{namespace}localName", for example
            // "{urn:oasis:names:tc:SAML:2.0:assertion}EncryptedAssertion", so endsWith tests the
            // local name. It matches only when createAssertion encrypted the assertion, which
            // happens when certProvider is non-null.
            if (xmlObj.getElementQName().toString().endsWith("EncryptedAssertion")) {
                response.getEncryptedAssertions().add((EncryptedAssertion) xmlObj);
            } else {
                response.getAssertions().add((Assertion) xmlObj);
            }
        }

        // createExtensions returns null for null extension data, which leaves the response without
        // an Extensions element.
        response.setExtensions(createExtensions(responseData.getExtensionData(), certProvider));

        // A null provider means the response is not signed and, through createAssertion, the
        // assertion is not encrypted either.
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
    public abstract Element createResponse(ResponseData responseData, InteroperabilityData interoperabilityData, ICertificateProvider certProvider);

    @Override
    public Element createAuthnRequest(AuthnRequestData requestData, AuthnRequest request, ICertificateProvider certProvider) {
        // The caller supplies an already built AuthnRequest; this method adds NameIDPolicy,
        // Conditions, Extensions and an optional signature, then marshals it.
        NameIDPolicy nip = SamlGeneralHelper.create(NameIDPolicy.class, NameIDPolicy.DEFAULT_ELEMENT_NAME);
        nip.setFormat(requestData.getNameIdPolicyFormat());
        nip.setSPNameQualifier(requestData.getNameIdPolicySpNameQualifier());
        nip.setAllowCreate(requestData.isAllowCreate());
        request.setNameIDPolicy(nip);

        // The cast holds because createAudienceHolderObject only ever creates a Conditions or
        // returns null, and it returns null when the audience list is empty.
        Conditions conditions = (Conditions) createAudienceHolderObject(requestData);
        if (requestData.isOneTimeUse()) {
            // Audience yoksa OneTimeUse için Conditions oluşturulur
            if (conditions == null) {
                conditions = SamlGeneralHelper.create(Conditions.class, Conditions.DEFAULT_ELEMENT_NAME);
            }
            // OneTimeUse is appended after any AudienceRestriction. With no audiences and
            // oneTimeUse true, Conditions holds only OneTimeUse; with no audiences and oneTimeUse
            // false, conditions stays null.
            conditions.getConditions().add(SamlGeneralHelper.create(OneTimeUse.class, OneTimeUse.DEFAULT_ELEMENT_NAME));
        }
        request.setConditions(conditions);

        request.setExtensions(createExtensions(requestData.getExtensionData(), certProvider));

        // Signing comes after Conditions and Extensions are set, so those elements are present
        // when the signature is applied.
        if (certProvider != null) {
            SamlGeneralHelper.signXMLObject(request, certProvider);
        }
        Element requestElement = null;
        try {
            requestElement = Configuration.getMarshallerFactory().getMarshaller(request).marshall(request);
        } catch (MarshallingException e) {
            throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.MARSHALLING_ERROR);
        }
        return requestElement;
    }

    /**
     * Used when attribute conversion is required. Plain and secure attribute data are converted
     * with the interoperability data. Plain results go in as Attributes, while secure ones are
     * encrypted and added as EncryptedAttributes, all inside a single AttributeStatement.
     * Requested attributes, SPType, already encrypted attributes and finalizeExtensionData are not
     * involved here, unlike createExtensions.
     */
    protected Extensions createConvertedExtensions(ResponseData responseData, ICertificateProvider certProvider, InteroperabilityData interoperabilityData) {
        Extensions extensions = null;
        AttributeStatement attributeStatement = null;

        if (responseData.getExtensionData() != null) {
            List<AbstractAttributeData<?>> attrDataList = responseData.getExtensionData().getAttributeDatas();
            List<AbstractAttributeData<?>> secAttrDataList = responseData.getExtensionData().getSecureAttributeDatas();
            // Returns null when there is no extension data or both lists are empty (0 + 0 = 0), so
            // no empty Extensions element is produced.
            if (attrDataList.size() + secAttrDataList.size() > 0) {
                attributeStatement = SamlGeneralHelper.create(AttributeStatement.class, AttributeStatement.DEFAULT_ELEMENT_NAME);
                extensions = SamlGeneralHelper.buildExtensions();

                List<Attribute> attributeList = SamlExtensionHelper.convert(attrDataList, interoperabilityData);
                List<Attribute> secAttributeList = SamlExtensionHelper.convert(secAttrDataList, interoperabilityData);

                if (!attributeList.isEmpty()) {
                    for (Attribute attribute : attributeList) {
                        attributeStatement.getAttributes().add(attribute);
                    }
                }

                if (!secAttributeList.isEmpty()) {
                    for (Attribute attribute : secAttributeList) {
                        // The certificate trusted for the recipient issuer is looked up once per
                        // secure attribute. certProvider is dereferenced here, so it must be
                        // non-null whenever secure attributes exist.
                        attributeStatement.getEncryptedAttributes().add(SamlExtensionHelper.encryptAttribute(attribute, certProvider
                                .getTrustedEncryptionCertificate(responseData.getExtensionData().getRecipientIssuer())));
                    }
                }

                // The single statement holds both plain and encrypted attributes; it is only
                // attached when at least one attribute existed.
                extensions.getUnknownXMLObjects().add(attributeStatement);
            }
        }

        return extensions;
    }

    // Extensions oluşturulur
    @Override
    public Extensions createExtensions(ExtensionData extensionData, ICertificateProvider certProvider) {

        // Null in gives null out. Otherwise an Extensions object is always returned, and it is
        // empty when every list is empty and SPType is null.
        if (extensionData == null) {
            return null;
        }

        Extensions extensions = SamlGeneralHelper.buildExtensions();

        // The hook's return value is ignored, so an override must change the passed object itself
        // to affect the output.
        finalizeExtensionData(extensionData);

        // The call order fixes the order of children: plain AttributeStatement, encrypted
        // AttributeStatement, RequestedAttributes, then SPType.
        addAttributes(extensions, extensionData);
        addEncryptedAttributes(extensions, extensionData, certProvider);
        addRequestedAttributes(extensions, extensionData);
        addSpType(extensions, extensionData);

        return extensions;
    }

    // AuthnRequest için Audience listesinden conditions->audienceRestriction->audience oluşturulur
    private SAMLObject createAudienceHolderObject(AbstractSamlData samlData) {
        // Returns null for any data that is not AuthnRequestData and for an empty audience list;
        // otherwise every URI becomes an Audience inside one AudienceRestriction.
        Conditions conditions = null;
        if (samlData instanceof AuthnRequestData) {
            AuthnRequestData requestData = (AuthnRequestData) samlData;
            if (!requestData.getAudienceList().isEmpty()) {
                conditions = SamlGeneralHelper.create(Conditions.class, Conditions.DEFAULT_ELEMENT_NAME);
                AudienceRestriction audRestriction = SamlGeneralHelper.create(AudienceRestriction.class, AudienceRestriction.DEFAULT_ELEMENT_NAME);
                for (String audienceUri : requestData.getAudienceList()) {
                    Audience audience = SamlGeneralHelper.create(Audience.class, Audience.DEFAULT_ELEMENT_NAME);
                    audience.setAudienceURI(audienceUri);
                    audRestriction.getAudiences().add(audience);
                }
                conditions.getConditions().add(audRestriction);
            }
        }
        return conditions;
    }

    protected Element createAssertion(AssertionData assertionData, InteroperabilityData interoperabilityData, ICertificateProvider certProvider) {
        // The interoperability flag doubles as convertAudience, so one setting controls both
        // attribute conversion and audience conversion.
        return createAssertion(assertionData, certProvider, interoperabilityData.isAttributeConversionRequired());
    }

    // Assertion nesnesi oluşturulur
    protected Element createAssertion(AssertionData assertionData, ICertificateProvider certProvider, boolean convertAudience) {
        Element assertionElement = null;
        // Null assertion data is rejected with INVALID_PARAMETER_ERROR before anything is built.
        if (assertionData == null) {
            throw new IdServerSamlException(IdServerSamlErrorCodeEnum.INVALID_PARAMETER_ERROR, "assertionData is null");
        }
        Assertion assertion = SamlGeneralHelper.create(Assertion.class, Assertion.DEFAULT_ELEMENT_NAME);
        assertion.setID(assertionData.getId());
        assertion.setIssueInstant(new DateTime(assertionData.getIssueInstant()));
        // The version is fixed at SAML 2.0, whatever the data object holds.
        assertion.setVersion(SAMLVersion.VERSION_20);

        Issuer issuer = SamlGeneralHelper.create(Issuer.class, Issuer.DEFAULT_ELEMENT_NAME);
        issuer.setValue(assertionData.getIssuer());
        assertion.setIssuer(issuer);

        Subject subject = SamlGeneralHelper.create(Subject.class, Subject.DEFAULT_ELEMENT_NAME);
        NameID nameID = SamlGeneralHelper.create(NameID.class, NameID.DEFAULT_ELEMENT_NAME);
        nameID.setSPNameQualifier(assertionData.getNameIdSPNameQualifier());
        nameID.setFormat(assertionData.getNameIdFormat());
        nameID.setValue(assertionData.getNameId());

        SubjectConfirmation subjectConfirmation = SamlGeneralHelper.create(SubjectConfirmation.class,
                SubjectConfirmation.DEFAULT_ELEMENT_NAME);
        SubjectConfirmationData subjectConfirmationData = SamlGeneralHelper.create(SubjectConfirmationData.class,
                SubjectConfirmationData.DEFAULT_ELEMENT_NAME);
        subjectConfirmationData.setRecipient(assertionData.getRecipient());
        // Confirmation uses the bearer method, and only Recipient is set on the confirmation data;
        // no time bounds or InResponseTo are added to it.
        subjectConfirmation.setMethod("urn:oasis:names:tc:SAML:2.0:cm:bearer");
        subjectConfirmation.setSubjectConfirmationData(subjectConfirmationData);

        subject.setNameID(nameID);
        subject.getSubjectConfirmations().add(subjectConfirmation);
        assertion.setSubject(subject);

        // Any one of the three values creates Conditions. Joda's DateTime treats a null instant as
        // the current time, so each bound is set only when its value is present.
        if (assertionData.getNotBefore() != null || assertionData.getNotOnOrAfter() != null
                || assertionData.getAudience() != null) {
            Conditions conditions = SamlGeneralHelper.create(Conditions.class, Conditions.DEFAULT_ELEMENT_NAME);
            conditions.setNotBefore(assertionData.getNotBefore() == null ? null : new DateTime(assertionData.getNotBefore()));
            conditions.setNotOnOrAfter(assertionData.getNotOnOrAfter() == null ? null : new DateTime(assertionData.getNotOnOrAfter()));
            // This branch always adds an AudienceRestriction, even when only a time bound
            // triggered it, using whatever getFinalAudience returns for the given audience.
            String finalAudience = SamlGeneralHelper.getFinalAudience(assertionData.getAudience(), convertAudience);
            AudienceRestriction audRestriction = SamlGeneralHelper.create(AudienceRestriction.class,
                    AudienceRestriction.DEFAULT_ELEMENT_NAME);
            Audience audience = SamlGeneralHelper.create(Audience.class, Audience.DEFAULT_ELEMENT_NAME);
            audience.setAudienceURI(finalAudience);
            audRestriction.getAudiences().add(audience);
            conditions.getConditions().add(audRestriction);
            assertion.setConditions(conditions);
        }

        if (certProvider != null) {
            // The recipient is the key for the encryption certificate lookup; if no certificate
            // exists, ENCRYPTION_ERROR is thrown before any encryption is attempted.
            if (certProvider.getTrustedEncryptionCertificate(assertionData.getRecipient()) == null) {
                throw new IdServerSamlException(IdServerSamlErrorCodeEnum.ENCRYPTION_ERROR,
                        "No certificate found for the issuer : " + assertionData.getRecipient());
            }
            // The certificate is looked up a second time. KeyPlacement.PEER puts the EncryptedKey
            // beside EncryptedData inside the EncryptedAssertion.
            EncryptedAssertion encAss = SamlAssertionHelper.encryptAssertion(assertion,
                    certProvider.getTrustedEncryptionCertificate(assertionData.getRecipient()),
                    Encrypter.KeyPlacement.PEER);
            try {
                // Throwable is caught, so any failure during marshalling surfaces as
                // MARSHALLING_ERROR.
                assertionElement = Configuration.getMarshallerFactory().getMarshaller(encAss).marshall(encAss);
            } catch (Throwable e) {
                throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.MARSHALLING_ERROR);
            }
        } else
            try {
                assertionElement = Configuration.getMarshallerFactory().getMarshaller(assertion).marshall(assertion);
            } catch (Throwable e) {
                throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.MARSHALLING_ERROR);
            }
        return assertionElement;
    }

    /**
     * Identity hook; because createExtensions discards the result, subclasses can only adjust data
     * by changing the passed object.
     */
    protected ExtensionData finalizeExtensionData(ExtensionData extensionData) {
        return extensionData;
    }

    // Extensions içine Attribute'ler eklenir
    protected Extensions addAttributes(Extensions extensions, ExtensionData extensionData) {
        // Each attribute is converted without interoperability data, and nothing is added when the
        // list is empty.
        if (!extensionData.getAttributeDatas().isEmpty()) {
            AttributeStatement attributeStatement = SamlGeneralHelper.create(AttributeStatement.class, AttributeStatement.DEFAULT_ELEMENT_NAME);
            for (AbstractAttributeData<?> attributeData : extensionData.getAttributeDatas()) {
                Attribute attribute = SamlExtensionHelper.convert(attributeData);
                attributeStatement.getAttributes().add(attribute);
            }
            extensions.getUnknownXMLObjects().add(attributeStatement);
        }
        return extensions;
    }

    // Extensions içine RequestedAttribute'ler eklenir
    protected Extensions addRequestedAttributes(Extensions extensions, ExtensionData extensionData) {
        // Each item is converted as a RequestedAttribute and its isRequired value is copied over;
        // an empty list adds nothing.
        if (!extensionData.getRequestedAttributeDatas().isEmpty()) {
            RequestedAttributes requestedAttributes = SamlGeneralHelper.create(
                    RequestedAttributes.class, RequestedAttributes.DEFAULT_ELEMENT_NAME);
            for (AbstractAttributeData<?> requestedAttributeData : extensionData.getRequestedAttributeDatas()) {
                RequestedAttribute requestedAttribute = (RequestedAttribute) SamlExtensionHelper.convert(requestedAttributeData, RequestedAttribute.class);
                requestedAttribute.setIsRequired(requestedAttributeData.isRequired());
                requestedAttributes.getRequestedAttributes().add(requestedAttribute);
            }
            extensions.getUnknownXMLObjects().add(requestedAttributes);
        }
        return extensions;
    }

    // Extensions içine EncryptedAttribute'ler eklenir
    protected Extensions addEncryptedAttributes(Extensions extensions, ExtensionData extensionData,
                                                ICertificateProvider certProvider) {
        // Pre-encrypted attributes and newly encrypted secure data share one statement. For
        // example, 2 pre-encrypted plus 3 secure items give one statement with 5
        // EncryptedAttributes, the pre-encrypted ones first.
        AttributeStatement attributeStatementForEncryptedAttributes = null;

        if (!extensionData.getEncryptedAttributes().isEmpty()) {
            attributeStatementForEncryptedAttributes = SamlGeneralHelper.create(AttributeStatement.class, AttributeStatement.DEFAULT_ELEMENT_NAME);
            attributeStatementForEncryptedAttributes.getEncryptedAttributes().addAll(extensionData.getEncryptedAttributes());
        }

        if (!extensionData.getSecureAttributeDatas().isEmpty()) {
            if (attributeStatementForEncryptedAttributes == null) {
                attributeStatementForEncryptedAttributes = SamlGeneralHelper.create(AttributeStatement.class, AttributeStatement.DEFAULT_ELEMENT_NAME);
            }
            // The certificate is fetched once for the recipient issuer. certProvider must be
            // non-null whenever secure data exists.
            X509Certificate encryptionCertificate = certProvider.getTrustedEncryptionCertificate(extensionData.getRecipientIssuer());
            for (AbstractAttributeData<?> attributeData : extensionData.getSecureAttributeDatas()) {
                attributeStatementForEncryptedAttributes.getEncryptedAttributes().add(SamlExtensionHelper.encryptAttribute(attributeData, encryptionCertificate));
            }
        }

        if (attributeStatementForEncryptedAttributes != null) {
            extensions.getUnknownXMLObjects().add(attributeStatementForEncryptedAttributes);
        }
        return extensions;
    }

    // Extensions içine SPType eklenir
    protected Extensions addSpType(Extensions extensions, ExtensionData extensionData) {
        // SPType is added only when a value is set.
        if (extensionData.getSpType() != null) {
            SPType spType = SamlGeneralHelper.create(SPType.class, SPType.DEFAULT_ELEMENT_NAME);
            spType.setType(extensionData.getSpType());
            extensions.getUnknownXMLObjects().add(spType);
        }
        return extensions;
    }

    /**
     * Abstract hook for subclasses; no method in this class calls it.
     */
    protected abstract AbstractSamlData preProcessSamlData(AbstractSamlData samlData);
}
