/*
 * Checks an incoming SAML message before it is used, with an ISamlMessagePreProcessor supplying
 * request access and per-message settings. preProcessSamlMessage first checks that the parameter
 * is present and the request is within size. It then reads the parameter and Base64-decodes it. If
 * the DDoS check is enabled, it reads the root element's id and records it in the id store, which
 * rejects repeated ids. Finally it extracts the data object and checks its size. A finally block
 * writes either a reduced audit log with an error category or a full one. convertToStatusData maps
 * the same exceptions to caller-supplied SAML statuses.
 */
package com.ixnolia.idserversso.commons.saml;

import com.ixnolia.idserversso.commons.ErrorCodeEnum;
import com.ixnolia.idserversso.commons.IdServerSsoCommonsException;
import com.ixnolia.idserversso.commons.web.IdStore;
import com.ixnolia.idserversso.saml.IdServerSamlErrorCodeEnum;
import com.ixnolia.idserversso.saml.IdServerSamlException;
import com.ixnolia.idserversso.saml.SamlUtils;
import com.ixnolia.idserversso.saml.SamlValidationUtil;
import com.ixnolia.idserversso.saml.data.AbstractSamlData;
import com.ixnolia.idserversso.utils.log.LogUtils;
import com.ixnolia.idserversso.utils.xml.XmlUtils;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;

public class SamlMessageChecker {

	private static final Logger LOGGER = LogUtils.getLogger("SamlMessageChecker");

	/**
	 * The return of all AttributeQuery, AuthnRequest, LogoutRequest,
	 * LogoutResponse, NameIDMappingRequest, NameIDMappingResponse and Response
	 * input is SAML data object.
	 * 
	 */
	public static <T extends AbstractSamlData> T preProcessSamlMessage(ISamlMessagePreProcessor<T> samlPreProcessor) {
		T samlData = null;
		String samlMessageXml = null;
		// Stays empty until the DDoS check reads the attribute, so an early failure or a disabled
		// check yields an empty id in the reduced log. The id is null if the attribute was absent.
		String id = "";
		// Set only by the catch blocks; the finally block uses it to choose between reduced and
		// full audit logging.
		SamlCheckErrorResultEnum samlCheckErrorResult = null;
		try {
			// some early checks to detect unprocessable (oversized) requests
			samlRequestAcceptanceCheck(samlPreProcessor.getMaxRequestSize(), samlPreProcessor.getSamlMessageParamName(),
					samlPreProcessor);

			// Already confirmed non-blank by the acceptance check.
			samlMessageXml = getSamlXmlParameter(samlPreProcessor);
			// Base64 decoding if necessary
			samlMessageXml = SamlUtils.decodeBase64(samlMessageXml);
			// Fast extracting of the Saml id
			if (samlPreProcessor.isDdosCheckEnabled()) {
				// Only the first element with the root node name is read, and its id is stored
				// before extractSamlMessage runs. A message that later fails extraction still
				// holds its id, so resending it yields DUPLICATED_ID.
				id = XmlUtils.readAttributeValueOfFirstNode(samlMessageXml, samlPreProcessor.getSamlXmlNodeName().getNodeName(),
						samlPreProcessor.getSamlMessageUniqueId().getUniqueIdName());
				// Check the saml id is present and unique
				validateId(id, samlPreProcessor);
			}

			// Extract the saml data object
			samlData = samlPreProcessor.extractSamlMessage(samlMessageXml);
			LOGGER.debug("Extracted SAML data: {}", samlData);

			// Check the maximum size of the AttributeQuery, AuthnRequest,
			// LogoutRequest, LogoutResponse, NameIDMappingRequest,
			// NameIDMappingResponse and Response elements
			SamlValidationUtil.checkSizeOf(samlData);
		} catch (IdServerSsoCommonsException exc) {
			// Maps the request-check error codes to audit categories; any other code of this
			// exception becomes OTHER.
			if (ErrorCodeEnum.SAML_REQUEST_CHECK_MISSING_SAML_PARAMETER.equals(exc.getErrorCode())) {
				samlCheckErrorResult = SamlCheckErrorResultEnum.MISSING_SAML_PARAMETER;
			} else if (ErrorCodeEnum.SAML_REQUEST_CHECK_REQUEST_EXCEEDS_MAXIMUM_SIZE.equals(exc.getErrorCode())) {
				samlCheckErrorResult = SamlCheckErrorResultEnum.OVERSIZED;
			} else if (ErrorCodeEnum.SAML_REQUEST_CHECK_ID_ATTRIBUTE_NOT_FOUND_IN_THE_MESSAGE.equals(exc.getErrorCode())) {
				samlCheckErrorResult = SamlCheckErrorResultEnum.MISSING_ID;
			} else if (ErrorCodeEnum.SAML_REQUEST_CHECK_DUPLICATED_ID_ERROR.equals(exc.getErrorCode())) {
				samlCheckErrorResult = SamlCheckErrorResultEnum.DUPLICATED_ID;
			} else {
				samlCheckErrorResult = SamlCheckErrorResultEnum.OTHER;
			}
			// Rethrown unchanged; the category only feeds the audit log in finally.
			throw exc;
		} catch (IdServerSamlException exc) {
			// Codes are compared by identity because they are enum constants.
			if (IdServerSamlErrorCodeEnum.BASE64_DECODE_ERROR == exc.getErrorCodeEnum()) {
				samlCheckErrorResult = SamlCheckErrorResultEnum.BAD_BASE64;
			} else if (IdServerSamlErrorCodeEnum.XML_PARSING_ERROR == exc.getErrorCodeEnum()) {
				samlCheckErrorResult = SamlCheckErrorResultEnum.XML_PARSING_ERROR;
			} else if (IdServerSamlErrorCodeEnum.INVALID_SIGNATURE_ERROR == exc.getErrorCodeEnum()) {
				samlCheckErrorResult = SamlCheckErrorResultEnum.BAD_SIGNATURE;
			} else {
				samlCheckErrorResult = SamlCheckErrorResultEnum.OTHER;
			}
			throw exc;
		} finally {
			// Example: a duplicated id leaves samlData null, so the reduced log receives the id
			// string.
			if (samlCheckErrorResult != null) {
				// samlData is non-null only after extraction succeeded, so a reduced log with data
				// means checkSizeOf failed.
				if (samlData != null) {
					samlPreProcessor.writeReducedAuditLog(samlData, samlCheckErrorResult);
				} else {
					samlPreProcessor.writeReducedAuditLog(id, samlCheckErrorResult);
				}
			} else {
				// Reached whenever no category was set, including for exceptions of neither caught
				// type, in which case samlData or the XML may still be null.
				samlPreProcessor.writeAuditLog(samlData, samlMessageXml);
			}
		}

		return samlData;
	}

	/**
	 * Chooses one of the four caller-supplied statuses by exception type and code. It returns null
	 * for any other type or code; for example, BASE64_DECODE_ERROR gives null.
	 */
	public static SamlStatusData convertToStatusData(Exception exc, SamlStatusData statusDataForSchemaError, SamlStatusData statusDataForBadSignature,
			SamlStatusData statusDataForWrongContent, SamlStatusData statusDataForDuplicatedId) {
		// Exception, that has already been caught
		SamlStatusData statusData = null;
		if (exc instanceof IdServerSamlException) {
			switch (((IdServerSamlException) exc).getErrorCodeEnum()) {
			case XML_PARSING_ERROR:
				statusData = statusDataForSchemaError;
				break;
			case INVALID_SIGNATURE_ERROR:
				statusData = statusDataForBadSignature;
				break;
			default:
				break;
			}
		} else if (exc instanceof IdServerSsoCommonsException) {
			switch (((IdServerSsoCommonsException) exc).getErrorCode()) {
			case SAML_REQUEST_CHECK_DUPLICATED_ID_ERROR:
				statusData = statusDataForDuplicatedId;
				break;
			case SAML_REQUEST_CHECK_MISSING_SAML_PARAMETER:
				// FALLTHROUGH
			case SAML_REQUEST_CHECK_REQUEST_EXCEEDS_MAXIMUM_SIZE:
				// FALLTHROUGH
			case SAML_REQUEST_CHECK_ID_ATTRIBUTE_NOT_FOUND_IN_THE_MESSAGE:
				// Missing parameter, oversize and missing id all share the wrong-content status.
				statusData = statusDataForWrongContent;
				break;
			default:
				break;
			}
		}
		return statusData;
	}

	/**
	 * Only null counts as missing; an empty string passes.
	 */
	public static void validateIdPresence(String id, SamlXmlRootNodeNameEnum samlXmlRootNodeName, SamlMessageUniqueIdEnum samlMessageUniqueId) {
		if (id == null) {
			throw new IdServerSsoCommonsException(ErrorCodeEnum.SAML_REQUEST_CHECK_ID_ATTRIBUTE_NOT_FOUND_IN_THE_MESSAGE,
					samlMessageUniqueId.getUniqueIdName(), samlXmlRootNodeName);
		}
	}

	/**
	 * Lengths are measured in characters of the parameter strings or the reported content length,
	 * not in decoded bytes.
	 */
	protected static void samlRequestAcceptanceCheck(int maxSize, String messageParamName, ISamlMessagePreProcessor<?> samlPreProcessor) {
		if (StringUtils.isBlank(samlPreProcessor.getRequestParameter(messageParamName))) {
			throw new IdServerSsoCommonsException(ErrorCodeEnum.SAML_REQUEST_CHECK_MISSING_SAML_PARAMETER, messageParamName);
		}

		int contentSize = samlPreProcessor.getRequestContentLength();
		// The parameter is checked as non-blank first, so a missing parameter is reported before
		// any size problem.
		if (contentSize == -1) {
			// We are here because of something other than POST (GET) or
			// content-length not defined
			// we'll collect the params, measure their length, fail if cumulated
			// size is oversized
			int cumulatedSize = 0;
			// Example: with SAMLRequest at 3000 characters, RelayState at 1200 and a maxSize of
			// 4000, the total of 4200 throws.
			for (String parameterName : samlPreProcessor.getParameterNames()) {
				String paramValue = samlPreProcessor.getRequestParameter(parameterName);
				if (paramValue != null) {
					cumulatedSize += paramValue.length();
				}
			}
			// The comparison is strict, so a total exactly equal to maxSize is accepted.
			if (cumulatedSize > maxSize) {
				throw new IdServerSsoCommonsException(ErrorCodeEnum.SAML_REQUEST_CHECK_REQUEST_EXCEEDS_MAXIMUM_SIZE, cumulatedSize, maxSize);
			}
		} else if (contentSize > maxSize) {
			// we are here because of normal HTTP POST
			throw new IdServerSsoCommonsException(ErrorCodeEnum.SAML_REQUEST_CHECK_REQUEST_EXCEEDS_MAXIMUM_SIZE, contentSize, maxSize);
		}
	}

	protected static <T extends AbstractSamlData> String getSamlXmlParameter(ISamlMessagePreProcessor<T> samlPreProcessor) {
		// May still be Base64-encoded; the caller decodes it.
		return samlPreProcessor.getRequestParameter(samlPreProcessor.getSamlMessageParamName());
	}

	/**
	 * Presence is checked before duplication, so a null id never reaches the store. The first
	 * sight of an id records it; the second message with that id fails.
	 */
	private static <T extends AbstractSamlData> void validateId(String id, ISamlMessagePreProcessor<T> samlPreProcessor) {
		SamlMessageChecker.validateIdPresence(id, samlPreProcessor.getSamlXmlNodeName(), samlPreProcessor.getSamlMessageUniqueId());
		// Check duplication
		IdStore idStore = samlPreProcessor.getIdStore();
		if (idStore.hasId(id)) {
			throw new IdServerSsoCommonsException(ErrorCodeEnum.SAML_REQUEST_CHECK_DUPLICATED_ID_ERROR, samlPreProcessor.getSamlXmlNodeName(), id);
		} else {
			idStore.addId(id);
		}
	}
}
