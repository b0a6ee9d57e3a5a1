/*
 * Builds and reads SAML 2.0 LogoutRequest messages with OpenSAML. createLogoutRequest copies a
 * LogoutRequestData bean into a LogoutRequest with Issuer, NameID and an optional SessionIndex,
 * signs it when a certificate provider is given and marshals it to a DOM Element; the String and
 * Base64 variants each wrap the previous one. Going the other way, Base64, String and Element
 * input are all turned into an XMLObject and passed to processLogoutRequest(XMLObject), which
 * checks the type, verifies the signature, decrypts an EncryptedID and copies fields back into a
 * bean. encryptId and decryptId swap the identifier between plain and encrypted form on the
 * request object itself.
 */
package com.ixnolia.idserversso.saml;

import com.ixnolia.idserversso.saml.data.LogoutRequestData;
import com.ixnolia.idserversso.utils.log.LogUtils;

import org.joda.time.DateTime;
import org.opensaml.common.SAMLObject;
import org.opensaml.saml2.core.BaseID;
import org.opensaml.saml2.core.EncryptedID;
import org.opensaml.saml2.core.Issuer;
import org.opensaml.saml2.core.LogoutRequest;
import org.opensaml.saml2.core.NameID;
import org.opensaml.saml2.core.SessionIndex;
import org.opensaml.xml.Configuration;
import org.opensaml.xml.XMLObject;
import org.opensaml.xml.io.Marshaller;
import org.opensaml.xml.io.MarshallingException;
import org.opensaml.xml.util.XMLHelper;
import org.slf4j.Logger;
import org.w3c.dom.Element;

/**
 * verifySignature is called unqualified, so it comes from the SamlBaseHelper hierarchy.
 */
public class SamlLogoutRequestHelper extends SamlBaseHelper {

	private static Logger logger = LogUtils.getLogger(SamlLogoutRequestHelper.class);
	
	/**
	 * logoutRequestData must not be null; a null certProvider produces an unsigned request. Errors
	 * are raised as the unchecked IdServerSamlException.
	 */
	public static Element createLogoutRequest(LogoutRequestData logoutRequestData,
			ICertificateProvider certProvider) {
		if (logoutRequestData == null) {
			throw new IdServerSamlException(IdServerSamlErrorCodeEnum.INVALID_PARAMETER_ERROR, "logoutRequestData is null");
		}

		LogoutRequest logoutRequest = SamlGeneralHelper.create(LogoutRequest.class,
				LogoutRequest.DEFAULT_ELEMENT_NAME);
		logoutRequest.setID(logoutRequestData.getId());
		logoutRequest.setDestination(logoutRequestData.getDestination());
		// If the bean's issue instant is null, Joda's DateTime(Object) constructor takes the
		// current time, so a missing value becomes "now" rather than failing.
		logoutRequest.setIssueInstant(new DateTime(logoutRequestData.getIssueInstant()));

		// At most one SessionIndex is written, and none when the bean holds null.
		if (logoutRequestData.getSessionIndex() != null) {
			SessionIndex sessionIndex = SamlGeneralHelper.create(SessionIndex.class,
					SessionIndex.DEFAULT_ELEMENT_NAME);
			sessionIndex.setSessionIndex(logoutRequestData.getSessionIndex());
			logoutRequest.getSessionIndexes().add(sessionIndex);
		}

		Issuer issuer = SamlGeneralHelper.create(Issuer.class, Issuer.DEFAULT_ELEMENT_NAME);
		issuer.setValue(logoutRequestData.getIssuer());
		logoutRequest.setIssuer(issuer);

		NameID nameId = SamlGeneralHelper.create(NameID.class, NameID.DEFAULT_ELEMENT_NAME);
		nameId.setFormat(logoutRequestData.getNameIdFormat());
		nameId.setValue(logoutRequestData.getNameId());
		nameId.setSPProvidedID(logoutRequestData.getSpProvidedId());
		logoutRequest.setNameID(nameId);

		// Sign
		if (certProvider != null) {
			SamlGeneralHelper.signXMLObject(logoutRequest, certProvider);
		}

		Element requestElement = null;

		try {
			Marshaller marshaller = Configuration.getMarshallerFactory().getMarshaller(logoutRequest);
			requestElement = marshaller.marshall(logoutRequest);
		} catch (MarshallingException e) {
			// The checked MarshallingException is wrapped with the MARSHALLING_ERROR code so
			// callers see only IdServerSamlException.
			throw new IdServerSamlException(e, IdServerSamlErrorCodeEnum.MARSHALLING_ERROR);
		}
		return requestElement;
	}
	
	
	public static String createLogoutRequestAsString(LogoutRequestData requestData,
			ICertificateProvider certProvider) {
		Element element = createLogoutRequest(requestData, certProvider);
		String result = XMLHelper.nodeToString(element);
		// The whole serialized request is logged at info level between begin and end markers.
		logger.info("\nNode begin\n{}\nNode end", result);
		return result;
	}

	public static String createLogoutRequestAsStringBase64(LogoutRequestData requestData,
			ICertificateProvider certProvider) {
		// Base64-encodes the serialized XML text, so the signature and content are identical to
		// the String variant.
		return SamlUtils.encodeBase64(createLogoutRequestAsString(requestData, certProvider));
	}
	
	
	public static LogoutRequestData processLogoutRequestBase64(String requestBase64, ICertificateProvider certProvider) {
		// Decodes the input with SamlUtils.decodeWhiteSpaceBase64 and then parses the result as
		// XML text.
		return processLogoutRequest(SamlUtils.decodeWhiteSpaceBase64(requestBase64), certProvider);
	}

	public static LogoutRequestData processLogoutRequest(String requestString, ICertificateProvider certProvider) {
		XMLObject xmlObject = SamlGeneralHelper.createXMLObject(requestString);
		return processLogoutRequest(xmlObject, certProvider);
	}

	public static LogoutRequestData processLogoutRequest(Element requestElement, ICertificateProvider certProvider) {
		XMLObject xmlObject = SamlGeneralHelper.createXMLObject(requestElement);
		return processLogoutRequest(xmlObject, certProvider);
	}

	/**
	 * Shared end point of the process overloads; any message other than a LogoutRequest is
	 * rejected with WRONG_SAML_MESSAGE_TYPE_ERROR before anything else happens.
	 */
	public static LogoutRequestData processLogoutRequest(XMLObject xmlObject, ICertificateProvider certProvider) {
		LogoutRequest logoutReq = null;

		if (xmlObject instanceof LogoutRequest) {
			logoutReq = (LogoutRequest) xmlObject;
		} else {
			throw new IdServerSamlException(IdServerSamlErrorCodeEnum.WRONG_SAML_MESSAGE_TYPE_ERROR);
		}

		// Verification runs before any field is copied, so nothing is read from a message whose
		// check throws.
		verifySignature(logoutReq, certProvider);

		LogoutRequestData reqData = new LogoutRequestData();

		reqData.setId(logoutReq.getID());
		// Absent Issuer or IssueInstant become null in the bean instead of causing an exception.
		reqData.setIssuer(logoutReq.getIssuer() == null ? null : logoutReq.getIssuer().getValue());
		reqData.setIssueInstant(logoutReq.getIssueInstant() == null ? null : logoutReq.getIssueInstant().toDate());
		reqData.setDestination(logoutReq.getDestination());

		NameID nameId = null;

		// Decryption replaces the EncryptedID on the request in place; only NameID is read
		// afterwards, so an encrypted BaseID leaves the bean's NameID fields unset.
		if (logoutReq.getEncryptedID() != null) {
			decryptId(logoutReq, certProvider);
		}

		if (logoutReq.getNameID() != null) {
			nameId = logoutReq.getNameID();
		}

		if (nameId != null) {
			reqData.setNameId(nameId.getValue());
			reqData.setNameIdFormat(nameId.getFormat());
			reqData.setSpProvidedId(nameId.getSPProvidedID());
		}

		// Only the first SessionIndex is copied; any further ones are dropped.
		if (logoutReq.getSessionIndexes() != null && logoutReq.getSessionIndexes().size() > 0) {
			reqData.setSessionIndex(logoutReq.getSessionIndexes().get(0).getSessionIndex());
		}

		return reqData;
	}

	
	/**
	 * Changes and returns the same object, and does nothing when there is no EncryptedID. The
	 * EncryptedID is cleared even when the decrypted object is neither a BaseID nor a NameID, in
	 * which case the request is left with no identifier.
	 */
	public static LogoutRequest decryptId(LogoutRequest logoutRequest, ICertificateProvider certProvider) {
		EncryptedID encryptedID = logoutRequest.getEncryptedID();
		if (encryptedID != null) {
			SAMLObject samlObject = SamlGeneralHelper.decrypt(encryptedID, certProvider);
			if (samlObject instanceof BaseID) {
				logoutRequest.setBaseID((BaseID) samlObject);
			} else if (samlObject instanceof NameID) {
				logoutRequest.setNameID((NameID) samlObject);
			}
			logoutRequest.setEncryptedID(null);
		}

		return logoutRequest;
	}

	/**
	 * Returns the request unchanged when it is already encrypted. Otherwise BaseID takes priority
	 * over NameID, the plain identifier is removed once its encrypted form exists, and
	 * certProvider must not be null because its encryption certificate is read.
	 */
	public static LogoutRequest encryptId(LogoutRequest logoutRequest, ICertificateProvider certProvider) {
		LogoutRequest resultLogoutRequest = logoutRequest;
		if (logoutRequest.getEncryptedID() != null) {
			return resultLogoutRequest;
		}

		EncryptedID encryptedID;
		BaseID baseID = logoutRequest.getBaseID();
		if (baseID == null) {
			NameID nameID = logoutRequest.getNameID();
			if (nameID == null) {
				throw new IdServerSamlException(IdServerSamlErrorCodeEnum.MISSING_CHILD_NODE, "LogoutRequest", "BaseID or NameID or EncryptedID");
			}
			encryptedID = (EncryptedID)SamlGeneralHelper.encrypt(nameID, certProvider.getEncryptionKeyCertificate());
			logoutRequest.setNameID(null);
		} else {
			encryptedID = (EncryptedID)SamlGeneralHelper.encrypt(baseID, certProvider.getEncryptionKeyCertificate());
			logoutRequest.setBaseID(null);
		}

		logoutRequest.setEncryptedID(encryptedID);

		return logoutRequest;
	}
	
}
