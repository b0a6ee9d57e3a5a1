/*
 * Builds eIDAS-style SAML 2.0 authentication requests, responses and assertions with OpenSAML and
 * marshals each one into a DOM Element. For a request, createAuthnRequest fills the name-ID policy
 * and fixed flags, then lets preProcessSamlData rewrite the audience list.
 * createAudienceHolderObject turns that list into a RequestedAuthnContext, and the extensions are
 * added before signing. For a response, createBaseAssertion builds the subject, conditions and
 * authn statement, either createAssertion variant adds the attributes, and createFinalAssertion
 * returns a plain or encrypted element. Each createResponse turns that element back into an
 * object, attaches it, then signs and marshals the response. One non-null ICertificateProvider
 * drives both the signing and the assertion encryption.
 */
package com.ixnolia.idserversso.saml.parser.message;

import com.ixnolia.idserversso.saml.ICertificateProvider;
import com.ixnolia.idserversso.saml.IdServerSamlErrorCodeEnum;
import com.ixnolia.idserversso.saml.IdServerSamlException;
import com.ixnolia.idserversso.saml.SamlAssertionHelper;
import com.ixnolia.idserversso.saml.SamlAuthnRequestHelper;
import com.ixnolia.idserversso.saml.SamlExtensionHelper;
import com.ixnolia.idserversso.saml.SamlGeneralHelper;
import com.ixnolia.idserversso.saml.SamlResponseHelper;
import com.ixnolia.idserversso.saml.auth.AbstractAuthnContext;
import com.ixnolia.idserversso.saml.auth.AuthnContextConverter;
import com.ixnolia.idserversso.saml.auth.EidasAuthnContext;
import com.ixnolia.idserversso.saml.converter.CompositeAttributeConverter;
import com.ixnolia.idserversso.saml.data.AbstractSamlData;
import com.ixnolia.idserversso.saml.data.AssertionData;
import com.ixnolia.idserversso.saml.data.AuthnRequestData;
import com.ixnolia.idserversso.saml.data.InteroperabilityData;
import com.ixnolia.idserversso.saml.data.ResponseData;
import com.ixnolia.idserversso.saml.data.extension.AbstractAttributeData;
import com.ixnolia.idserversso.saml.data.extension.ExtensionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.joda.time.DateTime;
import org.opensaml.common.SAMLObject;
import org.opensaml.common.SAMLVersion;
import org.opensaml.saml2.common.Extensions;
import org.opensaml.saml2.core.Assertion;
import org.opensaml.saml2.core.Attribute;
import org.opensaml.saml2.core.AttributeStatement;
import org.opensaml.saml2.core.Audience;
import org.opensaml.saml2.core.AudienceRestriction;
import org.opensaml.saml2.core.AuthnContext;
import org.opensaml.saml2.core.AuthnContextClassRef;
import org.opensaml.saml2.core.AuthnContextComparisonTypeEnumeration;
import org.opensaml.saml2.core.AuthnRequest;
import org.opensaml.saml2.core.AuthnStatement;
import org.opensaml.saml2.core.Conditions;
import org.opensaml.saml2.core.EncryptedAssertion;
import org.opensaml.saml2.core.Issuer;
import org.opensaml.saml2.core.NameID;
import org.opensaml.saml2.core.NameIDPolicy;
import org.opensaml.saml2.core.RequestedAuthnContext;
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
 * Overrides the default message handling with eIDAS rules. Passing a certificate provider to any
 * public builder turns on signing, and for responses it also turns on assertion encryption. That
 * provider must then hold a trusted encryption certificate for the assertion recipient.
 */
public class SamlEidasMessageHandlingStrategy extends DefaultMessageHandlingStrategy {

    /**
     * This method creates an authnrequest with the AuthnrequestData, AuthnRequest parameters from the parameters. It
     * also signs the data with the given certificates if the provider is not null. Strategy changening the parameters
     * might happen here
     *
     * @param requestData  contains the data for the authnRequest
     * @param request      the created authnrequest
     * @param certProvider the cert provider for the certificates for signing.
     * @return created and signed authnrequest
     * @throws com.ixnolia.idserversso.saml.IdServerSamlException if any error occures
     */
    @Override
    public Element createAuthnRequest(final AuthnRequestData requestData, final AuthnRequest request,
                                      final ICertificateProvider certProvider) {
        // The name-ID policy values are copied from the request data without any change or check.
        final NameIDPolicy nip =
                SamlGeneralHelper.create(NameIDPolicy.class, NameIDPolicy.DEFAULT_ELEMENT_NAME);
        nip.setFormat(requestData.getNameIdPolicyFormat());
        nip.setSPNameQualifier(requestData.getNameIdPolicySpNameQualifier());

        nip.setAllowCreate(requestData.isAllowCreate());
        request.setNameIDPolicy(nip);

        // These two flags are fixed whatever the request data holds: ForceAuthn is always true and
        // IsPassive is always false.
        request.setForceAuthn(Boolean.valueOf(true));
        request.setIsPassive(Boolean.valueOf(false));
        // ProviderName takes the issuer value, not a separate provider name.
        request.setProviderName(requestData.getIssuer());

        // This must run before createAudienceHolderObject, because it may replace the audience
        // list with one short-form value. Reversing the order would put the unconverted list into
        // the RequestedAuthnContext. The request data is changed in place, so the return value is
        // not needed.
        preProcessSamlData(requestData);

        // The cast holds because the helper only returns a RequestedAuthnContext or null. When the
        // audience list is empty the result is null, so the request carries no
        // RequestedAuthnContext.
        final RequestedAuthnContext requestedAuthnContext =
                (RequestedAuthnContext) createAudienceHolderObject(requestData);
        request.setRequestedAuthnContext(requestedAuthnContext);

        // Extensions are attached before signing so the signature covers them. Null extension data
        // gives null here, so no Extensions element is set.
        request.setExtensions(createExtensions(requestData.getExtensionData(), certProvider));

        // Signing comes after every child is set, so the signature covers the finished request.
        // Without a provider the request is marshalled unsigned.
        if (certProvider != null) {
            SamlGeneralHelper.signXMLObject(request, certProvider);
        }

        Element requestElement = null;
        try {
            // Marshalling turns the object tree into DOM. Its checked exception is wrapped as
            // MARSHALLING_ERROR, so callers only ever see IdServerSamlException.
            requestElement = Configuration.getMarshallerFactory().getMarshaller(request).marshall(request);
        } catch (final MarshallingException e) {
            throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.MARSHALLING_ERROR);
        }

        return requestElement;
    }

    /**
     * This method creates the response data.
     *
     * @param responseData contains the data for the response.
     * @param certProvider the certprovider
     * @return created and signed response data.
     * @throws com.ixnolia.idserversso.saml.IdServerSamlException if any error occures
     */
    @Override
    public Element createResponse(final ResponseData responseData, final ICertificateProvider certProvider) {
        final Response response = SamlGeneralHelper.create(Response.class, Response.DEFAULT_ELEMENT_NAME);
        response.setID(responseData.getId());

        response.setIssueInstant(new DateTime(responseData.getIssueInstant()));
        response.setDestination(responseData.getDestination());
        response.setInResponseTo(responseData.getInResponseTo());
        response.setStatus(SamlResponseHelper.generateStatus(responseData));

        final Issuer issuer = SamlGeneralHelper.create(Issuer.class, Issuer.DEFAULT_ELEMENT_NAME);
        issuer.setValue(responseData.getIssuer());
        response.setIssuer(issuer);

        // Without AssertionData the response carries only its ID, times, destination, status and
        // issuer, and no assertion at all.
        if (responseData.getAssertion() != null) {
            // createAssertion returns an Element that is already marshalled, and encrypted when a
            // provider is given. It is unmarshalled back into an XMLObject so it can be placed in
            // the Response tree.
            final Element assertionElement = createAssertion(responseData, certProvider);
            final Unmarshaller unmarshaller =
                    Configuration.getUnmarshallerFactory().getUnmarshaller(assertionElement);
            XMLObject xmlObj;
            try {
                xmlObj = unmarshaller.unmarshall(assertionElement);
            } catch (final Exception e) {
                throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.UNMARSHALLING_ERROR);
            }
            // The QName string has the form {namespace}localPart. An encrypted result such as
            // {urn:oasis:names:tc:SAML:2.0:assertion}EncryptedAssertion ends with
            // EncryptedAssertion and goes into the encrypted list. A plain Assertion goes into the
            // ordinary list.
            if (xmlObj.getElementQName().toString().endsWith("EncryptedAssertion")) {
                response.getEncryptedAssertions().add((EncryptedAssertion) xmlObj);
            } else {
                response.getAssertions().add((Assertion) xmlObj);
            }
        }

        // The response is signed only after the assertion is attached, so the signature spans it.
        if (certProvider != null) {
            SamlGeneralHelper.signXMLObject(response, certProvider);
        }

        try {
            return Configuration.getMarshallerFactory().getMarshaller(response).marshall(response);
        } catch (final MarshallingException e) {
            throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.MARSHALLING_ERROR);
        }
    }

    /**
     * Builds the same response as the two-argument version. The only difference is that the
     * assertion comes from the interoperability variant of createAssertion, which converts
     * attributes using interoperabilityData.
     */
    @Override
    public Element createResponse(final ResponseData responseData, final InteroperabilityData interoperabilityData, final ICertificateProvider certProvider) {
        // base fields of the response
        final Response response = SamlGeneralHelper.create(Response.class, Response.DEFAULT_ELEMENT_NAME);
        response.setID(responseData.getId());
        response.setIssueInstant(new DateTime(responseData.getIssueInstant()));
        response.setDestination(responseData.getDestination());
        response.setInResponseTo(responseData.getInResponseTo());
        response.setStatus(SamlResponseHelper.generateStatus(responseData));

        final Issuer issuer = SamlGeneralHelper.create(Issuer.class, Issuer.DEFAULT_ELEMENT_NAME);
        issuer.setValue(responseData.getIssuer());
        response.setIssuer(issuer);

        // add the assertion
        if (responseData.getAssertion() != null) {
            // This call routes attribute conversion through interoperabilityData and the composite
            // converter.
            final Element assertionElement = createAssertion(responseData, interoperabilityData, certProvider);
            final Unmarshaller unmarshaller =
                    Configuration.getUnmarshallerFactory().getUnmarshaller(assertionElement);
            XMLObject xmlObj;
            try {
                xmlObj = unmarshaller.unmarshall(assertionElement);
            } catch (final Exception e) {
                throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.UNMARSHALLING_ERROR);
            }
            if (xmlObj.getElementQName().toString().endsWith("EncryptedAssertion")) {
                response.getEncryptedAssertions().add((EncryptedAssertion) xmlObj);
            } else {
                response.getAssertions().add((Assertion) xmlObj);
            }
        }

        // finally sign the response
        if (certProvider != null) {
            SamlGeneralHelper.signXMLObject(response, certProvider);
        }

        try {
            return Configuration.getMarshallerFactory().getMarshaller(response).marshall(response);
        } catch (final MarshallingException e) {
            throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.MARSHALLING_ERROR);
        }
    }

    /**
     * Null extension data returns null, and the caller then sets null extensions on the request.
     * Otherwise the data is finalized in place before anything is added.
     */
    @Override
    public Extensions createExtensions(final ExtensionData extensionData, final ICertificateProvider certProvider) {
        if (extensionData == null) {
            return null;
        }

        final Extensions extensions = SamlGeneralHelper.buildExtensions();

        // Must run before addRequestedAttributes, because it converts the plain attribute datas
        // into the requested attribute datas that are emitted.
        finalizeExtensionData(extensionData);

        // Requested attributes are added first and the SP type second, in that order inside the
        // Extensions element.
        addRequestedAttributes(extensions, extensionData);
        addSpType(extensions, extensionData);

        return extensions;
    }

    /**
     * Every call throws OPERATION_UNSUPPORTED_FOR_STRATEGY. Under this strategy, converted
     * attributes go into the assertion's AttributeStatement and never into a Response-level
     * Extensions node.
     */
    @Override
    protected Extensions createConvertedExtensions(final ResponseData responseData,
                                                   final ICertificateProvider certProvider, final InteroperabilityData interoperabilityData) {
        throw new IdServerSamlException(new UnsupportedOperationException(),
                IdServerSamlErrorCodeEnum.OPERATION_UNSUPPORTED_FOR_STRATEGY,
                "Converting attributes & Placement of Extensions node in main Response element",
                getClass().getSimpleName());
    }

    /**
     * The EIDAS Authn Request object includes only a RequestedAuthnContext, built from the audience list of the
     * AuthnRequestData object.
     *
     * @param samlData The object to extract the data from
     * @return AudienceHolder object target.
     */
    private SAMLObject createAudienceHolderObject(final AbstractSamlData samlData) {
        // Stays null for any non-request data or an empty audience list. getAudienceList must not
        // return null, since isEmpty is called on it.
        RequestedAuthnContext context = null;
        if (samlData instanceof AuthnRequestData) {
            final AuthnRequestData requestData = (AuthnRequestData) samlData;
            if (!requestData.getAudienceList().isEmpty()) {
                context = SamlGeneralHelper
                        .create(RequestedAuthnContext.class, RequestedAuthnContext.DEFAULT_ELEMENT_NAME);
                // MINIMUM comparison lets the identity provider meet any listed class or a
                // stronger one.
                context.setComparison(AuthnContextComparisonTypeEnumeration.MINIMUM);
                // Each audience entry becomes one class reference, in list order. For example, a
                // list of two URIs gives two AuthnContextClassRef children.
                for (final String audienceUri : requestData.getAudienceList()) {
                    final AuthnContextClassRef contextClassRef = SamlGeneralHelper
                            .create(AuthnContextClassRef.class, AuthnContextClassRef.DEFAULT_ELEMENT_NAME);
                    contextClassRef.setAuthnContextClassRef(audienceUri);
                    context.getAuthnContextClassRefs().add(contextClassRef);
                }
            }
        }

        return context;
    }

    /**
     * Finalizes the ExtensionData object by turning its Attribute collection into requested attribute datas.
     * The result collection will be accessible in the [RequestedAttributeDatas] field of the ExtensionData object
     * @param extensionData The object to finalize.
     * @return ExtensionData object which is package ready
     */
    @Override
    protected ExtensionData finalizeExtensionData(final ExtensionData extensionData) {
        // The object's own attribute list is handed back to it. The same instance is changed in
        // place and returned.
        extensionData.changeToRequestedAttributeDatas(extensionData.getAttributeDatas());
        return extensionData;
    }

    /**
     * Converts each plain attribute and then each secure attribute one-to-one into a single
     * AttributeStatement. It skips that step when extension data is null, and a null sub-list is
     * simply ignored.
     */
    public Element createAssertion(final ResponseData responseData, final ICertificateProvider certProvider) {
        final Assertion assertion = createBaseAssertion(responseData);

        // add the attribute statement if there is extension data
        if (responseData.getExtensionData() != null) {
            final AttributeStatement attributeStatement =
                    SamlGeneralHelper.create(AttributeStatement.class, AttributeStatement.DEFAULT_ELEMENT_NAME);

            //add Attribute and SecureAttribute types as conventional attributes
            if (responseData.getExtensionData().getAttributeDatas() != null) {
                for (final AbstractAttributeData<?> attributeData : responseData.getExtensionData()
                        .getAttributeDatas()) {
                    final Attribute attribute = SamlExtensionHelper.convert(attributeData);
                    attributeStatement.getAttributes().add(attribute);
                }
            }

            if (responseData.getExtensionData().getSecureAttributeDatas() != null) {
                for (final AbstractAttributeData<?> secureAttributeData : responseData.getExtensionData()
                        .getSecureAttributeDatas()) {
                    final Attribute attribute = SamlExtensionHelper.convert(secureAttributeData);
                    attributeStatement.getAttributes().add(attribute);
                }
            }

            assertion.getAttributeStatements().add(attributeStatement);
            assertion.getSubject().getNameID().setValue(responseData.getAssertion().getNameId());
        }

        // Returns the assertion either plain or encrypted, depending on the provider.
        return createFinalAssertion(assertion, responseData, certProvider);
    }

    /**
     * Converts attributes with interoperability rules. Composite-source attributes are split into
     * components, empty attributes are dropped, composites are assembled first, and then the
     * remaining non-transient attributes are added.
     */
    public Element createAssertion(final ResponseData responseData,
                                   final InteroperabilityData interoperabilityData, final ICertificateProvider certProvider) {
        final Assertion assertion = createBaseAssertion(responseData);

        // add the attribute statement if there is extension data
        final ExtensionData extensionData = responseData.getExtensionData();
        if (extensionData != null) {
            final AttributeStatement attributeStatement =
                    SamlGeneralHelper.create(AttributeStatement.class, AttributeStatement.DEFAULT_ELEMENT_NAME);

            // One converter instance is used for parsing, assembling and the transient check in
            // this call.
            final CompositeAttributeConverter compositeConverter = new CompositeAttributeConverter(interoperabilityData);
            final List<Attribute> convertedAttributes =
                    convertAttributeDatas(extensionData.getAttributeDatas(), interoperabilityData, compositeConverter);
            final List<Attribute> convertedSecureAttributes =
                    convertAttributeDatas(extensionData.getSecureAttributeDatas(), interoperabilityData, compositeConverter);
            // Secure attributes follow the plain ones, so the order they are processed and emitted
            // in is plain, then secure.
            convertedAttributes.addAll(convertedSecureAttributes);

            final List<Attribute> attributes = new ArrayList<Attribute>();
            for (final Attribute attribute : convertedAttributes) {
                // Null attributes and attributes with no values are dropped before assembly and
                // output. For example, an attribute with zero values neither appears nor feeds a
                // composite.
                if (attribute != null && CollectionUtils.isNotEmpty(attribute.getAttributeValues())) {
                    attributes.add(attribute);
                }
            }

            // Assembled composites are added to the statement before any individual attribute, so
            // they come first in the AttributeStatement.
            final List<Attribute> composites = compositeConverter.assembleAttributes(attributes);
            attributeStatement.getAttributes().addAll(composites);

            for (final Attribute attribute : attributes) {
                // interoperabilityData must be non-null whenever at least one attribute survives
                // the filter, since its issuer and masking data are read here for each attribute.
                SamlExtensionHelper.createCompositePersonIdentifier(responseData, attribute,
                        interoperabilityData.getMessageIssuerData(), interoperabilityData.getUniqueIdMaskingData());
                // An attribute the converter reports as transient is left out of the output. It
                // was still passed to assembly and to the person-identifier step above.
                if (compositeConverter.isNotTransientAttribute(attribute.getName())) {
                    attributeStatement.getAttributes().add(attribute);
                }
            }

            assertion.getAttributeStatements().add(attributeStatement);
            assertion.getSubject().getNameID().setValue(responseData.getAssertion().getNameId());
        }

        return createFinalAssertion(assertion, responseData, certProvider);
    }

    /**
     * Composite-source attributes expand into their parsed component list, and all others are
     * converted one at a time. A null input yields an empty list rather than null.
     */
    private List<Attribute> convertAttributeDatas(final List<AbstractAttributeData<?>> attributeDatas,
                                                  final InteroperabilityData interoperabilityData, final CompositeAttributeConverter compositeConverter) {
        final List<Attribute> convertedAttributes = new ArrayList<Attribute>();
        if (attributeDatas != null) {
            for (final AbstractAttributeData<?> attributeData : attributeDatas) {
                if (compositeConverter.isCompositeSource(attributeData.getName())) {
                    final List<Attribute> components = compositeConverter.parseAttributeData(attributeData);
                    convertedAttributes.addAll(components);
                } else {
                    final Attribute attribute = SamlExtensionHelper.convertSingle(attributeData, interoperabilityData);
                    convertedAttributes.add(attribute);
                }
            }
        }
        return convertedAttributes;
    }

    @Override
    protected AbstractSamlData preProcessSamlData(final AbstractSamlData samlData) {
        if (samlData instanceof AuthnRequestData) {
            final AuthnRequestData requestData = (AuthnRequestData) samlData;
            // The single audience value is parsed into an authn context. Only an eIDAS context,
            // together with a true convertMessageFormat result, triggers the rewrite below.
            final AbstractAuthnContext authnContext = AuthnContextConverter.parse(requestData.getAudience());

            if ((authnContext instanceof EidasAuthnContext) && SamlAuthnRequestHelper.convertMessageFormat(requestData)) {
                // The audience list becomes exactly one entry, the context's short form.
                // Arrays.asList gives a fixed-size list, so a later add or remove on it would
                // throw UnsupportedOperationException.
                requestData.setAudienceList(Arrays.asList(authnContext.getShortForm().toString()));
            }
        }

        return samlData;
    }

    private Assertion createBaseAssertion(final ResponseData responseData) {
        // check of there is an assertion and create the base including - the subject and the conditions if they are there.
        final AssertionData assertionData = responseData.getAssertion();
        // A response builder that reaches this point with no assertion data fails with
        // INVALID_PARAMETER_ERROR before any object is created.
        if (assertionData == null) {
            throw new IdServerSamlException(IdServerSamlErrorCodeEnum.INVALID_PARAMETER_ERROR, "assertionData is null");
        }

        final Assertion assertion = SamlGeneralHelper.create(Assertion.class, Assertion.DEFAULT_ELEMENT_NAME);
        assertion.setID(assertionData.getId());
        assertion.setIssueInstant(new DateTime(assertionData.getIssueInstant()));
        assertion.setVersion(SAMLVersion.VERSION_20);

        final Issuer issuer = SamlGeneralHelper.create(Issuer.class, Issuer.DEFAULT_ELEMENT_NAME);
        issuer.setValue(assertionData.getIssuer());
        assertion.setIssuer(issuer);

        final Subject subject = SamlGeneralHelper.create(Subject.class, Subject.DEFAULT_ELEMENT_NAME);
        final NameID nameID = SamlGeneralHelper.create(NameID.class, NameID.DEFAULT_ELEMENT_NAME);
        nameID.setSPNameQualifier(assertionData.getNameIdSPNameQualifier());
        nameID.setFormat(assertionData.getNameIdFormat());
        nameID.setValue(assertionData.getNameId());

        final SubjectConfirmation subjectConfirmation =
                SamlGeneralHelper.create(SubjectConfirmation.class, SubjectConfirmation.DEFAULT_ELEMENT_NAME);
        final SubjectConfirmationData subjectConfirmationData =
                SamlGeneralHelper.create(SubjectConfirmationData.class, SubjectConfirmationData.DEFAULT_ELEMENT_NAME);

        subjectConfirmationData.setRecipient(assertionData.getRecipient());

        // This is the standard SAML 2.0 bearer confirmation method. SubjectConfirmationData
        // carries only the recipient, with no time bounds.
        subjectConfirmation.setMethod("urn:oasis:names:tc:SAML:2.0:cm:bearer");
        subjectConfirmation.setSubjectConfirmationData(subjectConfirmationData);
        subject.setNameID(nameID);

        subject.getSubjectConfirmations().add(subjectConfirmation);
        assertion.setSubject(subject);

        // add the condition if it valid;
        if (assertionData.getNotBefore() != null || assertionData.getNotOnOrAfter() != null
                || assertionData.getAudience() != null) {
            final Conditions conditions = SamlGeneralHelper.create(Conditions.class, Conditions.DEFAULT_ELEMENT_NAME);
            // Joda's DateTime treats a null instant as the current time, so each bound is set only
            // when its value is present and is omitted otherwise.
            conditions.setNotBefore(assertionData.getNotBefore() == null ? null : new DateTime(assertionData.getNotBefore()));
            conditions.setNotOnOrAfter(assertionData.getNotOnOrAfter() == null ? null : new DateTime(assertionData.getNotOnOrAfter()));

            // convert full to short
            final String authnContextClassRefValue = SamlGeneralHelper.getFinalShortAudience(assertionData.getAudience(), true);

            // The Audience element uses the recipient, the same value placed in
            // SubjectConfirmationData.
            final String audienceValue = assertionData.getRecipient();

            final AudienceRestriction audRestriction = SamlGeneralHelper
                    .create(AudienceRestriction.class, AudienceRestriction.DEFAULT_ELEMENT_NAME);
            final Audience audience = SamlGeneralHelper.create(Audience.class, Audience.DEFAULT_ELEMENT_NAME);
            audience.setAudienceURI(audienceValue);
            audRestriction.getAudiences().add(audience);
            conditions.getConditions().add(audRestriction);

            // add authnStatement.
            final AuthnStatement authnStatement =
                    SamlGeneralHelper.create(AuthnStatement.class, AuthnStatement.DEFAULT_ELEMENT_NAME);
            // Unlike the bounds above, there is no null check here. With notBefore absent, the
            // AuthnInstant is therefore the moment the assertion is built.
            authnStatement.setAuthnInstant(new DateTime(assertionData.getNotBefore()));
            authnStatement.setSessionNotOnOrAfter(assertionData.getNotOnOrAfter() == null ? null : new DateTime(assertionData.getNotOnOrAfter()));
            // The session index reuses the response's InResponseTo value.
            authnStatement.setSessionIndex(responseData.getInResponseTo());

            // add authn content
            final AuthnContext authnContext =
                    SamlGeneralHelper.create(AuthnContext.class, AuthnContext.DEFAULT_ELEMENT_NAME);
            final AuthnContextClassRef authnContextClassRef =
                    SamlGeneralHelper.create(AuthnContextClassRef.class, AuthnContextClassRef.DEFAULT_ELEMENT_NAME);
            authnContextClassRef.setAuthnContextClassRef(authnContextClassRefValue);
            authnContext.setAuthnContextClassRef(authnContextClassRef);
            authnStatement.setAuthnContext(authnContext);

            // Conditions and the authn statement are attached only in this branch, so an assertion
            // without time or audience data has neither.
            assertion.setConditions(conditions);
            assertion.getAuthnStatements().add(authnStatement);
        }

        return assertion;
    }

    /**
     * With a provider, the assertion is encrypted for the recipient's trusted encryption
     * certificate, and INLINE key placement puts the encrypted key inside the EncryptedData.
     * Without a provider it is marshalled plain.
     */
    private Element createFinalAssertion(final Assertion assertion, final ResponseData responseData, final ICertificateProvider certProvider) {
        Element assertionElement = null;
        if (certProvider != null) {
            final AssertionData assertionData = responseData.getAssertion();
            // The certificate lookup runs twice, once for this check and again for encryption. A
            // recipient with no certificate fails with ENCRYPTION_ERROR, and the message names
            // that recipient.
            if (certProvider.getTrustedEncryptionCertificate(assertionData.getRecipient()) == null) {
                throw new IdServerSamlException(IdServerSamlErrorCodeEnum.ENCRYPTION_ERROR,
                        "No certificate found for the issuer : " + assertionData.getRecipient());
            } else {
                final EncryptedAssertion encAss = SamlAssertionHelper.encryptAssertion(assertion,
                        certProvider.getTrustedEncryptionCertificate(assertionData.getRecipient()),
                        Encrypter.KeyPlacement.INLINE);
                try {
                    // Throwable is caught, so any failure while marshalling, including runtime
                    // errors, comes back as MARSHALLING_ERROR.
                    assertionElement = Configuration.getMarshallerFactory().getMarshaller(encAss).marshall(encAss);
                } catch (final Throwable t) {
                    throw new IdServerSamlException(t, IdServerSamlErrorCodeEnum.MARSHALLING_ERROR);
                }
            }
        } else {
            try {
                assertionElement = Configuration.getMarshallerFactory().getMarshaller(assertion).marshall(assertion);
            } catch (final Throwable t) {
                throw new IdServerSamlException(t, IdServerSamlErrorCodeEnum.MARSHALLING_ERROR);
            }
        }

        return assertionElement;
    }
}
