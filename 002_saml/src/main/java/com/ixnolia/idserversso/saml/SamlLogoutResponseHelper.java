/*
 * Builds and reads SAML 2.0 LogoutResponse messages with OpenSAML. createLogoutResponse copies a
 * LogoutResponseData bean, including InResponseTo and a Status made by generateStatus, into a
 * LogoutResponse, signs it when a certificate provider is given and marshals it to a DOM Element,
 * with String and Base64 wrappers layered on top. Base64, String and Element input are all turned
 * into an XMLObject and handled by processLogoutResponse(XMLObject), which checks the type,
 * verifies the signature and copies the header fields and status into a bean. generateStatus,
 * fillUpStatusData and verifySignature are not defined here and are reached through the
 * SamlBaseHelper hierarchy.
 */
package com.ixnolia.idserversso.saml;

import com.ixnolia.idserversso.saml.data.LogoutResponseData;

import org.joda.time.DateTime;
import org.opensaml.saml2.core.Issuer;
import org.opensaml.saml2.core.LogoutResponse;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.Marshaller;
import org.opensaml.xml.io.MarshallingException;
import org.opensaml.xml.util.XMLHelper;
import org.w3c.dom.Element;

public class SamlLogoutResponseHelper extends SamlBaseHelper {

	public static Element createLogoutResponse(LogoutResponseData logoutResponseData,
			ICertificateProvider certProvider) {

		// A null bean is rejected up front; a null certProvider yields an unsigned response.
		if (logoutResponseData == null) {
			throw new IdServerSamlException(IdServerSamlErrorCodeEnum.INVALID_PARAMETER_ERROR, "logoutResponseData is null");
		}
		LogoutResponse logoutResponse = SamlGeneralHelper.create(LogoutResponse.class,
				LogoutResponse.DEFAULT_ELEMENT_NAME);
		logoutResponse.setID(logoutResponseData.getId());
		logoutResponse.setDestination(logoutResponseData.getDestination());
		// A null issue instant becomes the current time through Joda's DateTime(Object)
		// constructor.
		logoutResponse.setIssueInstant(new DateTime(logoutResponseData.getIssueInstant()));
		// InResponseTo carries the ID of the LogoutRequest this response answers.
		logoutResponse.setInResponseTo(logoutResponseData.getInResponseTo());

		Issuer issuer = SamlGeneralHelper.create(Issuer.class, Issuer.DEFAULT_ELEMENT_NAME);
		issuer.setValue(logoutResponseData.getIssuer());
		logoutResponse.setIssuer(issuer);

		logoutResponse.setStatus(generateStatus(logoutResponseData));

		// Signing follows the status and all other fields, so the signature covers the complete
		// response.
		if (certProvider != null) {
			SamlGeneralHelper.signXMLObject(logoutResponse, certProvider);
		}

		Element requestElement = null;

		try {
			Marshaller marshaller = Configuration.getMarshallerFactory().getMarshaller(logoutResponse);
			requestElement = marshaller.marshall(logoutResponse);
		} catch (MarshallingException e) {
			// The checked marshalling failure is wrapped with MARSHALLING_ERROR into the unchecked
			// IdServerSamlException.
			throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.MARSHALLING_ERROR);
		}
		return requestElement;
	}
	
	public static String createLogoutResponseAsString(LogoutResponseData responseData,
			ICertificateProvider certProvider) {
		Element element = createLogoutResponse(responseData, certProvider);
		// Unlike the request helper's string variant, nothing is logged here.
		return XMLHelper.nodeToString(element);
	}

	public static String createLogoutResponseAsStringBase64(LogoutResponseData responseData,
			ICertificateProvider certProvider) {
		return SamlUtils.encodeBase64(createLogoutResponseAsString(responseData, certProvider));
	}
	
	public static LogoutResponseData processLogoutResponseBase64(String responseBase64, ICertificateProvider certProvider) {
		// Decodes with SamlUtils.decodeWhiteSpaceBase64, then parses the decoded text as XML.
		return processLogoutResponse(SamlUtils.decodeWhiteSpaceBase64(responseBase64), certProvider);
	}

	
	public static LogoutResponseData processLogoutResponse(String response,
			ICertificateProvider certProvider) {
		XMLObject xmlObject = SamlGeneralHelper.createXMLObject(response);
		return processLogoutResponse(xmlObject, certProvider);
	}

	public static LogoutResponseData processLogoutResponse(Element requestElement, ICertificateProvider certProvider) {
		XMLObject xmlObject = SamlGeneralHelper.createXMLObject(requestElement);
		return processLogoutResponse(xmlObject, certProvider);
	}

	public static LogoutResponseData processLogoutResponse(XMLObject xmlObject,
			ICertificateProvider certProvider) {
		LogoutResponse logoutResponse = null;

		// Any message other than a LogoutResponse stops here with WRONG_SAML_MESSAGE_TYPE_ERROR.
		if (xmlObject instanceof LogoutResponse) {
			logoutResponse = (LogoutResponse) xmlObject;
		} else {
			throw new IdServerSamlException(IdServerSamlErrorCodeEnum.WRONG_SAML_MESSAGE_TYPE_ERROR);
		}

		// The signature check comes before any field is copied into the result.
		verifySignature(logoutResponse, certProvider);

		LogoutResponseData responseData = new LogoutResponseData();

		responseData.setId(logoutResponse.getID());
		// A missing Issuer or IssueInstant is stored as null rather than causing an exception.
		responseData.setIssuer(logoutResponse.getIssuer() == null ? null : logoutResponse.getIssuer().getValue());
		responseData.setIssueInstant(
				logoutResponse.getIssueInstant() == null ? null : logoutResponse.getIssueInstant().toDate());
		responseData.setDestination(logoutResponse.getDestination());
		responseData.setInResponseTo(logoutResponse.getInResponseTo());

		// The status, including any nested codes, is transferred into the bean by the inherited
		// fillUpStatusData.
		fillUpStatusData(responseData, logoutResponse.getStatus());

		return responseData;
	}

}
