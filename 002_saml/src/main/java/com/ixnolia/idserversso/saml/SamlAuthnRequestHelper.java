/*
 * Converts between AuthnRequestData and OpenSAML AuthnRequest objects in both directions, and adds
 * helpers for audiences, node routing and session lifetime. Outgoing requests are filled field by
 * field and then passed to a SamlMessageHandlingContext picked for the request data, which returns
 * the DOM element; the string and Base64 forms wrap that element. Incoming requests go from Base64
 * or XML text or a DOM element to an XMLObject and then to one of two processAuthnRequest cores,
 * which may verify the signature, copy fields and read extensions. Every method is static and
 * shares only the logger.
 */
package com.ixnolia.idserversso.saml;

import com.ixnolia.idserversso.saml.auth.AuthnContextConverter;
import com.ixnolia.idserversso.saml.data.AttributeAppendData;
import com.ixnolia.idserversso.saml.data.AuthnRequestData;
import com.ixnolia.idserversso.saml.data.ClientUIDTypeEnum;
import com.ixnolia.idserversso.saml.data.EidasNodeTypeEnum;
import com.ixnolia.idserversso.saml.data.InteroperabilityData;
import com.ixnolia.idserversso.saml.data.SAMLMessageInterface;
import com.ixnolia.idserversso.saml.data.extension.AbstractAttributeData;
import com.ixnolia.idserversso.saml.data.extension.ExtensionData;
import com.ixnolia.idserversso.saml.parser.message.SamlMessageHandlingContext;
import com.ixnolia.idserversso.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.opensaml.saml2.core.Audience;
import org.opensaml.saml2.core.AudienceRestriction;
import org.opensaml.saml2.core.AuthnContextClassRef;
import org.opensaml.saml2.core.AuthnContextComparisonTypeEnumeration;
import org.opensaml.saml2.core.AuthnRequest;
import org.opensaml.saml2.core.Issuer;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.util.XMLHelper;
import org.slf4j.Logger;
import org.w3c.dom.Element;

public class SamlAuthnRequestHelper extends SamlBaseHelper {

	/**
	 * Shared by all methods; createAuthnRequestAsString writes each generated request's full XML
	 * to it at info level.
	 */
	private static Logger logger = LogUtils.getLogger(SamlAuthnRequestHelper.class);

	public static String createAuthnRequestAsStringBase64(AuthnRequestData requestData, ICertificateProvider credentialService) throws IdServerSamlException {
		// Serialises the request with createAuthnRequestAsString, so the XML is logged before it
		// is Base64-encoded.
		return SamlUtils.encodeBase64(createAuthnRequestAsString(requestData, credentialService));
	}

	public static AuthnRequestData processAuthnRequestBase64(String requestBase64, ICertificateProvider credentialService) throws IdServerSamlException {
		// Leaves encrypted extension attributes undecrypted by passing false.
		return processAuthnRequestBase64(requestBase64, credentialService, false);
	}

	public static AuthnRequestData processAuthnRequestBase64(String requestBase64, ICertificateProvider credentialService, boolean decryptEncryptedAttributes) throws IdServerSamlException {
		// The decoded text then goes through the string overload, which leads to the core overload
		// that verifies the signature.
		return processAuthnRequest(SamlUtils.decodeWhiteSpaceBase64(requestBase64), credentialService, decryptEncryptedAttributes);
	}

	public static String createAuthnRequestAsString(AuthnRequestData requestData, ICertificateProvider credentialService) throws IdServerSamlException {

		// The returned element has already been through the strategy-specific handling in
		// createAuthnRequest, so the serialised text reflects that step and not just the raw
		// fields.
		Element element = SamlAuthnRequestHelper.createAuthnRequest(requestData, credentialService);

		String result = XMLHelper.nodeToString(element);

		logger.info("\nNode begin\n{}\nNode end", result);
		return result;
	}

	public static AuthnRequestData processAuthnRequest(final String requestString, ICertificateProvider credentialService) throws IdServerSamlException {
		// Leaves encrypted extension attributes undecrypted by passing false.
		return processAuthnRequest(requestString, credentialService, false);
	}

	public static AuthnRequestData processAuthnRequest(final String requestString, ICertificateProvider credentialService, boolean decryptEncryptedAttributes) throws IdServerSamlException {
		return processAuthnRequest(SamlGeneralHelper.createXMLObject(requestString), credentialService, decryptEncryptedAttributes);
	}

	public static AuthnRequestData processAuthnRequest(final Element requestElement, ICertificateProvider credentialService, boolean decryptEncryptedAttributes) throws IdServerSamlException {
		return processAuthnRequest(SamlGeneralHelper.createXMLObject(requestElement), credentialService, decryptEncryptedAttributes);
	}

	public static AuthnRequestData processAuthnRequest(final XMLObject xmlObject, ICertificateProvider credentialService, boolean decryptEncryptedAttributes) throws IdServerSamlException {
		// Signature verification is always switched on here; the four-argument core overload is
		// the only way to skip it.
		return processAuthnRequest(xmlObject, credentialService, true, decryptEncryptedAttributes);
	}


	public static AuthnRequestData processAuthnRequest(final String requestString, InteroperabilityData interoperabilityData, ICertificateProvider credentialService, boolean decryptEncryptedAttributes) throws IdServerSamlException {
		// Follows the interoperability path, which always verifies the signature and works out
		// origin and destination nodes from issuer configuration.
		return processAuthnRequest(SamlGeneralHelper.createXMLObject(requestString), interoperabilityData, credentialService, decryptEncryptedAttributes);
	}


	public static Element createAuthnRequest(final AuthnRequestData requestData, ICertificateProvider credentialService) throws IdServerSamlException {
		// Checked first because every later step reads from requestData.
		if (requestData == null) {
			throw new IdServerSamlException(IdServerSamlErrorCodeEnum.INVALID_PARAMETER_ERROR, "requestData is null");
		}

		AuthnRequest request = SamlGeneralHelper.create(AuthnRequest.class, AuthnRequest.DEFAULT_ELEMENT_NAME);

		request.setAssertionConsumerServiceURL(requestData.getAssertionConsumerServiceURL());
		request.setDestination(requestData.getDestination());
		request.setID(requestData.getId());
		// Joda's DateTime treats a null instant as the current time, so a missing issue instant
		// becomes the moment of creation.
		request.setIssueInstant(new DateTime(requestData.getIssueInstant()));
		request.setProtocolBinding(requestData.getProtocolBinding());
		request.setProviderName(requestData.getProviderName());
		request.setForceAuthn(requestData.getForceAuthn());
		request.setIsPassive(requestData.isPassive());

		// An Issuer element is always attached, even when the issuer value is null.
		Issuer issuer = SamlGeneralHelper.create(Issuer.class, Issuer.DEFAULT_ELEMENT_NAME);
		issuer.setValue(requestData.getIssuer());
		request.setIssuer(issuer);

		// The creation strategy is chosen from the request data, so the same filled AuthnRequest
		// can be finished differently depending on its target format.
		SamlMessageHandlingContext samlMessageHandlingContext = new SamlMessageHandlingContext(
				SamlBaseHelper.getSamlMessageCreationStrategy(requestData));

		return samlMessageHandlingContext.createAuthnRequest(requestData, request, credentialService);
	}

	/**
	 * With verify false the signature is not checked, so callers that pass false must rely on some
	 * other check of the message's origin.
	 */
	public static AuthnRequestData processAuthnRequest(final XMLObject xmlObject, ICertificateProvider credentialService, boolean verify, boolean decryptEncryptedAttributes) throws IdServerSamlException {
		AuthnRequest authnReq = null;
		// Anything that is not an AuthnRequest, including null, is rejected before any field is
		// read.
		if (xmlObject instanceof AuthnRequest) {
			authnReq = (AuthnRequest) xmlObject;
		} else {
			throw new IdServerSamlException(IdServerSamlErrorCodeEnum.WRONG_SAML_MESSAGE_TYPE_ERROR);
		}

		if (verify)
			verifySignature(authnReq, credentialService);

		AuthnRequestData reqData = new AuthnRequestData();

		reqData.setId(authnReq.getID());
		reqData.setIssuer(authnReq.getIssuer() == null ? null : authnReq.getIssuer().getValue());
		reqData.setIssueInstant(authnReq.getIssueInstant() == null ? null : authnReq.getIssueInstant().toDate());
		// A false ForceAuthn is stored as null, not Boolean.FALSE, so only a true value appears in
		// the data object.
		reqData.setForceAuthn(authnReq.isForceAuthn() ? Boolean.TRUE : null);
		// One-time use is recorded only as present or absent, based on whether a OneTimeUse
		// condition exists.
		reqData.setOneTimeUse(authnReq.getConditions() != null && authnReq.getConditions().getOneTimeUse() != null);
		reqData.setIsPassive(authnReq.isPassive());
		reqData.setAssertionConsumerServiceURL(authnReq.getAssertionConsumerServiceURL());
		reqData.setDestination(authnReq.getDestination());
		reqData.setProtocolBinding(authnReq.getProtocolBinding());
		reqData.setProviderName(authnReq.getProviderName());
		// The NameID policy fields are left unset when the policy element is missing.
		if (authnReq.getNameIDPolicy() != null) {
			reqData.setNameIdPolicyFormat(authnReq.getNameIDPolicy().getFormat());
			reqData.setNameIdPolicySpNameQualifier(authnReq.getNameIDPolicy().getSPNameQualifier());
			reqData.setAllowCreate(authnReq.getNameIDPolicy().getAllowCreate());
		}

		reqData.setExtensionData(SamlExtensionHelper.readExtensionData(authnReq.getExtensions(), credentialService, decryptEncryptedAttributes));


		// The origin node is decided by format: any AudienceRestriction marks a NODE_HUN request,
		// and only the first restriction's audiences are copied.
		if (authnReq.getConditions() != null && authnReq.getConditions().getAudienceRestrictions() != null
				&& authnReq.getConditions().getAudienceRestrictions().size() >= 1) {
			reqData.setOriginNode(EidasNodeTypeEnum.NODE_HUN);
			List<Audience> audiences = authnReq.getConditions().getAudienceRestrictions().get(0).getAudiences();
			List<String> audienceUriList = new ArrayList<String>(audiences.size());
			for (Audience audience : audiences) {
				audienceUriList.add(audience.getAudienceURI());
			}
			reqData.setAudienceList(audienceUriList);
		} else if (authnReq.getRequestedAuthnContext() != null
				&& authnReq.getRequestedAuthnContext().getComparison() == AuthnContextComparisonTypeEnumeration.MINIMUM
				&& authnReq.getRequestedAuthnContext().getAuthnContextClassRefs() != null
				&& authnReq.getRequestedAuthnContext().getAuthnContextClassRefs().size() == 1) {
			reqData.setOriginNode(EidasNodeTypeEnum.NODE_OTHER_EU);
			List<Audience> audienceList = convertToAudience(
					authnReq.getRequestedAuthnContext().getAuthnContextClassRefs().get(0));
			List<String> audienceUriList = new ArrayList<String>();

			// convertToAudience always returns exactly one element, so index 0 is the converted
			// class ref.
			audienceUriList.add(audienceList.get(0).getAudienceURI());
			reqData.setAudienceList(audienceUriList);
		}

		return reqData;
	}

	public static AuthnRequestData processAuthnRequest(final XMLObject xmlObject, InteroperabilityData interoperabilityData, ICertificateProvider credentialService, boolean decryptEncryptedAttributes) {
		AuthnRequest authnRequest = null;
		try {
			// A null xmlObject passes this cast unchanged; only a non-null object of another type
			// raises ClassCastException, which is rewrapped as WRONG_SAML_MESSAGE_TYPE_ERROR.
			authnRequest = (AuthnRequest) xmlObject;
		}
		catch (ClassCastException e) {
			throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.WRONG_SAML_MESSAGE_TYPE_ERROR);
		}

		// This path has no verify flag, so the signature is always checked before any field is
		// trusted.
		verifySignature(authnRequest, credentialService);

		AuthnRequestData reqData = new AuthnRequestData();

		reqData.setId(authnRequest.getID());
		reqData.setIssuer(authnRequest.getIssuer() == null ? null : authnRequest.getIssuer().getValue());
		reqData.setIssueInstant(authnRequest.getIssueInstant() == null ? null : authnRequest.getIssueInstant().toDate());
		reqData.setForceAuthn(authnRequest.isForceAuthn() ? Boolean.TRUE : null);
		reqData.setOneTimeUse(authnRequest.getConditions() != null && authnRequest.getConditions().getOneTimeUse() != null);
		reqData.setIsPassive(authnRequest.isPassive());
		reqData.setAssertionConsumerServiceURL(authnRequest.getAssertionConsumerServiceURL());
		reqData.setDestination(authnRequest.getDestination());
		reqData.setProtocolBinding(authnRequest.getProtocolBinding());
		reqData.setProviderName(authnRequest.getProviderName());

		// Must run before the interface check below, because getAudiences sets the source
		// interface to SAML_EIDAS for class-ref audiences.
		List<String> audienceUriList = getAudiences(authnRequest, reqData);
		reqData.setAudienceList(audienceUriList);

		if (authnRequest.getNameIDPolicy() != null) {
			reqData.setNameIdPolicyFormat(authnRequest.getNameIDPolicy().getFormat());
			reqData.setNameIdPolicySpNameQualifier(authnRequest.getNameIDPolicy().getSPNameQualifier());
			reqData.setAllowCreate(authnRequest.getNameIDPolicy().getAllowCreate());
		}

		// The issuer and audience lookups use the audience values as received, before any
		// AuthnContext conversion below.
		boolean attributeConversionRequired = SamlGeneralHelper.containsIssuer(interoperabilityData.getMessageIssuerData(), reqData.getIssuer(), EidasNodeTypeEnum.NODE_OTHER_EU)
				|| SamlGeneralHelper.contains(interoperabilityData.getMessageIssuerData(), audienceUriList, ClientUIDTypeEnum.AUDIENCE, EidasNodeTypeEnum.NODE_OTHER_EU);
		if (reqData.getSourceInterface() == SAMLMessageInterface.SAML_EIDAS || reqData.getTargetInterface() == SAMLMessageInterface.SAML_EIDAS) {
			// set replaces an element in place and is not a structural change, so the for-each
			// loop can go on while the entries are overwritten.
			for (String audience : audienceUriList) {
				audienceUriList.set(audienceUriList.indexOf(audience), AuthnContextConverter.parseAndConvert(audience));
			}
		}
		// The caller's InteroperabilityData is not changed; a copy carrying the computed flag is
		// used only for reading extensions.
		interoperabilityData = new InteroperabilityData.Builder(interoperabilityData)
				.withAttributeConversionRequired(attributeConversionRequired).build();

		reqData.setExtensionData(SamlExtensionHelper.readExtensionData(authnRequest.getExtensions(), interoperabilityData, credentialService, decryptEncryptedAttributes));

		// The origin node is looked up by issuer and the destination node by audience list, both
		// against the same issuer data.
		reqData.setOriginNode(SamlGeneralHelper.getNodeType(interoperabilityData.getMessageIssuerData(), reqData.getIssuer(), ClientUIDTypeEnum.ISSUER));
		reqData.setDestinationNode(SamlGeneralHelper.getNodeType(interoperabilityData.getMessageIssuerData(), reqData.getAudienceList(), ClientUIDTypeEnum.AUDIENCE));

		return reqData;
	}

	/**
	 * Returns a one-element list whose audience URI is the class ref value run through
	 * AuthnContextConverter.parseAndConvert.
	 */
	public static List<Audience> convertToAudience(AuthnContextClassRef authnContextClassRef) {
		List<Audience> audienceList = new ArrayList<Audience>();
		String classRefValue = authnContextClassRef.getAuthnContextClassRef();
		Audience audience = SamlGeneralHelper.create(Audience.class, Audience.DEFAULT_ELEMENT_NAME);
		audience.setAudienceURI(AuthnContextConverter.parseAndConvert(classRefValue));
		audienceList.add(audience);

		return audienceList;
	}

	/**
	 * Parses and casts without checking the signature or copying any data; non-AuthnRequest XML is
	 * reported as WRONG_SAML_MESSAGE_TYPE_ERROR.
	 */
	public static AuthnRequest getSamlAuthnRequest(String requestString) {
		XMLObject xmlObject = SamlGeneralHelper.createXMLObject(requestString);
		AuthnRequest authnRequest = null;
		try {
			authnRequest = (AuthnRequest) xmlObject;
		}

		catch (ClassCastException ex) {
			throw new IdServerSamlException(ex, IdServerSamlErrorCodeEnum.WRONG_SAML_MESSAGE_TYPE_ERROR);
		}

		return authnRequest;
	}


	public static String getAudience(AuthnRequest authnRequest, AuthnRequestData authnRequestData) {
		// If the request has neither audience form, getAudiences returns an empty list and get(0)
		// throws IndexOutOfBoundsException.
		return getAudiences(authnRequest, authnRequestData).get(0);
	}

	public static List<String> getAudiences(AuthnRequest authnRequest, AuthnRequestData authnRequestData) {
		// Each flag requires a non-empty list, so an empty AudienceRestriction list or empty class
		// ref list counts as absent.
		boolean isSamlOasisFormat = authnRequest.getConditions() != null && authnRequest.getConditions().getAudienceRestrictions() != null && authnRequest.getConditions().getAudienceRestrictions().size() > 0;
		boolean isSamlEidasFormat = authnRequest.getRequestedAuthnContext() != null && authnRequest.getRequestedAuthnContext().getAuthnContextClassRefs() != null && authnRequest.getRequestedAuthnContext().getAuthnContextClassRefs().size() > 0;

		// Both flags are already computed, so the non-short-circuit & gives the same result as &&.
		if (isSamlOasisFormat & isSamlEidasFormat) {
			throw new IdServerSamlException(IdServerSamlErrorCodeEnum.AUDIENCE_FORMAT_INVALID);
		}

		// Stays empty when neither format is present, and the request data is then left unchanged.
		List<String> audienceUriList = new ArrayList<>();

		if (isSamlOasisFormat) {
			// As in the core processAuthnRequest, only the first AudienceRestriction is read and
			// later ones are ignored.
			List<Audience> audiences = authnRequest.getConditions().getAudienceRestrictions().get(0).getAudiences();
			for(Audience audience : audiences) {
				audienceUriList.add(audience.getAudienceURI());
			}
		} else if (isSamlEidasFormat) {
			// Any comparison other than MINIMUM, including a missing one, is rejected for the
			// class-ref audience form.
			if (authnRequest.getRequestedAuthnContext().getComparison() != AuthnContextComparisonTypeEnumeration.MINIMUM) {
				throw new IdServerSamlException(IdServerSamlErrorCodeEnum.AUDIENCE_REQUESTED_AUTHNCONTEXT_COMPARISON_INVALID);
			}

			List<AuthnContextClassRef> authnContextClassRefs = authnRequest.getRequestedAuthnContext().getAuthnContextClassRefs();
			for(AuthnContextClassRef authnContextClassRef : authnContextClassRefs) {
				// The raw class ref values are kept here; conversion, if any, is left to the
				// caller.
				audienceUriList.add(authnContextClassRef.getAuthnContextClassRef());
			}

			// This side effect marks the request as eIDAS-sourced, and the interoperability path
			// relies on it to decide whether audiences need converting.
			authnRequestData.setSourceInterface(SAMLMessageInterface.SAML_EIDAS);
		}

		return audienceUriList;
	}

	/**
	 * Passes originNode to authnRequestData, with the value of incomingAuthnRequestData originNode
	 *
	 */

	public static AuthnRequestData passOriginNode (AuthnRequestData authnRequestData, AuthnRequestData incomingAuthnRequestData) {

		// Changes the first argument in place and returns it so calls can be chained.
		authnRequestData.setOriginNode(incomingAuthnRequestData.getOriginNode());

		return authnRequestData;
	}

	public static AuthnRequestData passDestinationNode (AuthnRequestData authnRequestData, AuthnRequestData incomingAuthnRequestData) {
		// Changes the first argument in place and returns it, in the same way as passOriginNode.
		authnRequestData.setDestinationNode(incomingAuthnRequestData.getDestinationNode());

		return authnRequestData;
	}

	public static AuthnRequestData addAttributeData (AuthnRequestData authnRequestData, InteroperabilityData interoperabilityData) {
		// Without interoperability data there is nothing to append, so the request is returned as
		// is.
		if (interoperabilityData == null) {
			return authnRequestData;
		}

		for (AttributeAppendData attributeAppendData : interoperabilityData.getAttributeAppendData()) {
			// The attribute schema type picks the concrete attribute class, which
			// createAttributeData then instantiates from the append data.
			Class<?> clazz = SamlExtensionHelper.getByAttributeSchemaTypeClass(attributeAppendData.getAttributeSchemaType());
			AbstractAttributeData<?> attributeData = SamlExtensionHelper.createAttributeData(attributeAppendData, clazz);
			SamlExtensionHelper.addAttributeData(authnRequestData, attributeData);
		}

		return authnRequestData;
	}

	/**
	 * The method returns true if the message conversion is needed.
	 * eIDAS -> non-eIDAS or non-eIDAS -> eIDAS.
	 */
	public static boolean convertMessageFormat(AuthnRequestData authnRequestData) {
		// Example: origin NODE_HUN and destination NODE_OTHER_EU gives true; two equal nodes or a
		// null node gives false. The & operands are plain booleans, so evaluating both changes
		// nothing.
		return authnRequestData.getOriginNode() == EidasNodeTypeEnum.NODE_HUN & authnRequestData.getDestinationNode() == EidasNodeTypeEnum.NODE_OTHER_EU
				|| authnRequestData.getOriginNode() == EidasNodeTypeEnum.NODE_OTHER_EU & authnRequestData.getDestinationNode() == EidasNodeTypeEnum.NODE_HUN;
	}

	public static int getSsoSessionLifetime(ExtensionData extensionData, String attributeName, Integer spDefaultValue, int defaultValue) {
		if (extensionData == null) {
			// Without extension data the SP default is skipped as well and the global default is
			// used.
			return defaultValue;
		}
		AbstractAttributeData<?> sessionLifetimeAttribute = SamlExtensionHelper.getByName(extensionData.getAttributeDatas(), attributeName);
		// if no attribute, and sp also has particular setting, then return by sp settings
		// if no attribute, but sp has no explicit settings, return default settings (IdpProperties)
		// if attribute, sp cannot override settings. raise exception in case of inappropriate value, or return value
		String sessionLifetimeValue = sessionLifetimeAttribute != null ? SamlExtensionHelper.getStringValue(sessionLifetimeAttribute) : null;
		// A non-numeric attribute value makes Integer.valueOf throw NumberFormatException.
		// Example: attribute "15" gives 15; no attribute with spDefaultValue 30 gives 30; neither,
		// with defaultValue 60, gives 60.
		Integer sessionLifetime = sessionLifetimeValue != null ? Integer.valueOf(sessionLifetimeValue) : spDefaultValue;
		return sessionLifetime != null ? sessionLifetime : defaultValue;
	}
}
