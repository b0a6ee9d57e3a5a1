/*
 * Enforces maximum lengths on the string fields of SAML message data objects, cutting each
 * over-long field in place and then reporting the problem. Each public check runs the shared id
 * and issuer check first, then its type-specific fields, and passes a single "first error" value
 * through every step. Later over-long fields are still cut, but only the earliest violation is
 * kept. The exception is thrown only after every field is processed, so a caller that catches it
 * already holds a fully cut-down object.
 */
package com.ixnolia.idserversso.saml;

import com.ixnolia.idserversso.saml.data.AbstractSamlData;
import com.ixnolia.idserversso.saml.data.AssertionData;
import com.ixnolia.idserversso.saml.data.AuthnRequestData;
import com.ixnolia.idserversso.saml.data.LogoutRequestData;
import com.ixnolia.idserversso.saml.data.LogoutResponseData;
import com.ixnolia.idserversso.saml.data.NameIdMappingResponseData;
import com.ixnolia.idserversso.saml.data.ResponseData;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class SamlValidationUtil {

	/**
	 * These names are only labels passed into the exception to say which field was too long; none
	 * of them is used to read data from the objects.
	 */
	private static final String ID_ATTRIBUTE = "Id";
	private static final String ISSUER_ATTRIBUTE = "Issuer";
	private static final String AUDIENCE_ATTRIBUTE = "Audience";
	private static final String DESTINATION_ATTRIBUTE = "Destination";
	private static final String IN_RESPONSE_TO_ATTRIBUTE = "InResponseTo";
	private static final String STATUS_CODE_ATTRIBUTE = "StatusCode";
	private static final String SESSION_INDEX_ATTRIBUTE = "SessionIndex";
	private static final String NAME_ID_ATTRIBUTE = "NameId";
	private static final String NAME_ID_SP_NAME_QUALIFIER_ATTRIBUTE = "NameIdSpNameQualifier";
	private static final String NAME_ID_NAME_QUALIFIER_ATTRIBUTE = "NameIdNameQualifier";
	private static final String NAME_ID_POLICY_SP_NAME_QUALIFIER_ATTRIBUTE = "NameIdPolicySpNameQualifier";
	/**
	 * Label for the combined status plus substatus check, which reports the summed length of both
	 * codes rather than either one alone.
	 */
	private static final String STATUS_CODE_SUBSTATUSCODE_ATTRIBUTE = "StatusCode + Substatuscode";
	/**
	 * The "Assertion." prefix separates assertion fields from the message-level fields of the same
	 * name, since both can be reported while checking one ResponseData.
	 */
	private static final String ASSERTION_ID_ATTRIBUTE = "Assertion.Id";
	private static final String ASSERTION_ISSUER_ATTRIBUTE = "Assertion.Issuer";
	private static final String ASSERTION_AUDIENCE_ATTRIBUTE = "Assertion.Audience";
	private static final String ASSERTION_NAME_ID_ATTRIBUTE = "Assertion.NameId";
	private static final String ASSERTION_NAME_ID_SP_NAME_QUALIFIER_ATTRIBUTE = "Assertion.NameIdSpNameQualifier";

	/**
	 * The same separator joins the audience list into one string for measuring and splits it back
	 * after cutting, so both steps must use this one character.
	 */
	private static final char COMMA_SEPARATOR = ',';

	/**
	 * Runtime dispatch to the type-specific check. The first matching instanceof branch wins, so a
	 * type that passes several tests is handled by the earliest one. Each branch either returns
	 * normally or throws the first size error after cutting the fields.
	 */
	public static void checkSizeOf(AbstractSamlData samlData) {

		if (samlData instanceof AuthnRequestData) {
			SamlValidationUtil.checkSizeOfAuthnRequestData((AuthnRequestData) samlData);

		} else if (samlData instanceof ResponseData) {
			SamlValidationUtil.checkSizeOfResponseData((ResponseData) samlData);

		} else if (samlData instanceof AssertionData) {
			SamlValidationUtil.checkSizeOfAssertionData((AssertionData) samlData);

		} else if (samlData instanceof LogoutRequestData) {
			SamlValidationUtil.checkSizeOfLogoutRequestData((LogoutRequestData) samlData);

		} else if (samlData instanceof LogoutResponseData) {
			SamlValidationUtil.checkSizeOfLogoutResponseData((LogoutResponseData) samlData);

		} else if (samlData instanceof NameIdMappingResponseData) {
			SamlValidationUtil.checkSizeOfNameIdMappingResponseData((NameIdMappingResponseData) samlData);

		} else {
			// Any other subclass gets only the shared id and issuer limits, reported with the
			// generic SAML data error code.
			SamlValidationUtil.checkSizeOfSamlData(samlData);
		}
	}

	/**
	 * Utility method to check the size of attributes from {@link AbstractSamlData}
	 */
	public static void checkSizeOfSamlData(AbstractSamlData samlData) {

		// The private overload returns the error instead of throwing, and the throw happens here.
		// Type-specific callers use the same overload but add their own checks before throwing.
		IdServerSamlException firstError = SamlValidationUtil.checkSizeOfSamlData(samlData,
				IdServerSamlErrorCodeEnum.SAML_DATA_SIZE_ERROR);

		if (firstError != null) {
			throw firstError;
		}
	}

	/**
	 * Utility method to check the size of attributes from {@link AuthnRequestData}
	 */
	public static void checkSizeOfAuthnRequestData(AuthnRequestData authnRequestData) {

		// Passing this code into the shared check means an over-long id or issuer is reported
		// under the AuthnRequest code and not the generic one.
		IdServerSamlErrorCodeEnum errorCode = IdServerSamlErrorCodeEnum.AUTHN_REQUEST_DATA_SIZE_ERROR;

		IdServerSamlException firstError = SamlValidationUtil.checkSizeOfSamlData(authnRequestData, errorCode);

		// The audience limit applies to the whole list joined with commas, not to each entry. For
		// three entries of 1500 characters, the joined length is 4502 and exceeds 4000.
		final int siAudienceMaxSize = 4000;
		// StringUtils.join returns null for a null list, which the null test below lets through
		// unchanged.
		String audienceListString = StringUtils.join(authnRequestData.getAudienceList(), COMMA_SEPARATOR);
		if (audienceListString != null && audienceListString.length() > siAudienceMaxSize) {

			firstError = SamlValidationUtil.setFirstErrorIfNeeded(firstError, errorCode, AUDIENCE_ATTRIBUTE,
					audienceListString.length(), siAudienceMaxSize);
			// The cut can fall inside an entry. In the 4502-character example, the first two
			// entries plus one comma take 3001 characters, so the third entry keeps only its first
			// 999 characters.
			audienceListString = audienceListString.substring(0, siAudienceMaxSize);
			// StringUtils.split drops empty tokens, so a trailing comma left by the cut does not
			// produce an empty audience entry.
			authnRequestData.setAudienceList(new ArrayList<String>(Arrays.asList(StringUtils.split(audienceListString, COMMA_SEPARATOR))));
		}

		final int siNameIdPolicySpNameQualifierMaxSize = 255;

		String[] nameIdPolicySpNameQualifierArray = authnRequestData.getNameIdPolicySpNameQualifierList();

		// With an empty array, the loop and the setter are both skipped. Each element is checked
		// on its own against 255, unlike the audience list.
		if (nameIdPolicySpNameQualifierArray.length > 0) {
			for (int i = 0; i < nameIdPolicySpNameQualifierArray.length ; i++) {
				String nameIdPolicySpNameQualifier = nameIdPolicySpNameQualifierArray[i];
				if (nameIdPolicySpNameQualifier != null && nameIdPolicySpNameQualifier.length() > siNameIdPolicySpNameQualifierMaxSize) {
					// The element is replaced in the array returned by the getter. The error still
					// records the original length, because the local variable keeps the uncut
					// string.
					nameIdPolicySpNameQualifierArray[i] = nameIdPolicySpNameQualifier.substring(0,
							siNameIdPolicySpNameQualifierMaxSize);

					firstError = SamlValidationUtil.setFirstErrorIfNeeded(firstError, errorCode,
							NAME_ID_POLICY_SP_NAME_QUALIFIER_ATTRIBUTE, nameIdPolicySpNameQualifier.length(),
							siNameIdPolicySpNameQualifierMaxSize);
				}
			}
			// The edited array is stored back on the object after every element has been
			// processed.
			authnRequestData.setNameIdPolicySpNameQualifierList(nameIdPolicySpNameQualifierArray);
		}

		// Throwing only after all checks means every over-long field is already cut when the
		// caller sees the first error.
		if (firstError != null) {
			throw firstError;
		}
	}

	/**
	 * Utility method to check the size of attributes from {@link ResponseData}
	 */
	public static void checkSizeOfResponseData(ResponseData responseData) {

		IdServerSamlErrorCodeEnum errorCode = IdServerSamlErrorCodeEnum.RESPONSE_DATA_SIZE_ERROR;

		IdServerSamlException firstError = SamlValidationUtil.checkSizeOfSamlData(responseData, errorCode);

		final int siDestinationMaxSize = 255;

		String destination = responseData.getDestination();

		if (destination != null && destination.length() > siDestinationMaxSize) {
			// The field is cut before the error is recorded, but the error uses the length of the
			// original string, so a 300-character destination is reported as 300 against 255.
			responseData.setDestination(destination.substring(0, siDestinationMaxSize));
			firstError = SamlValidationUtil.setFirstErrorIfNeeded(firstError, errorCode, DESTINATION_ATTRIBUTE,
					destination.length(), siDestinationMaxSize);
		}

		final int siInResponseToMaxSize = 255;

		String inResponseTo = responseData.getInResponseTo();

		if (inResponseTo != null && inResponseTo.length() > siInResponseToMaxSize) {
			responseData.setInResponseTo(inResponseTo.substring(0, siInResponseToMaxSize));
			firstError = SamlValidationUtil.setFirstErrorIfNeeded(firstError, errorCode, IN_RESPONSE_TO_ATTRIBUTE,
					inResponseTo.length(), siInResponseToMaxSize);
		}

		String statusCode = responseData.getStatusCode();

		final int siStatusCodeMaxSize = 255;

		if (statusCode != null && statusCode.length() > siStatusCodeMaxSize) {
			responseData.setStatusCode(statusCode.substring(0, siStatusCodeMaxSize));
			firstError = SamlValidationUtil.setFirstErrorIfNeeded(firstError, errorCode, STATUS_CODE_ATTRIBUTE,
					statusCode.length(), siStatusCodeMaxSize);
		}

		// The nested assertion is checked even when an earlier field already failed, so its fields
		// are cut as well.
		if (responseData.getAssertion() != null) {

			IdServerSamlException assertionException = SamlValidationUtil.checkSizeOfAssertion(responseData.getAssertion());

			// An assertion error is kept only when no message-level error came first, which
			// preserves the first-error rule across both objects.
			if (assertionException != null && firstError == null) {
				firstError = assertionException;
			}
		}

		if (firstError != null) {
			throw firstError;
		}
	}

	/**
	 * Utility method to check the size of attributes from {@link AssertionData}
	 */
	public static void checkSizeOfAssertionData(AssertionData assertionData) {

		// The standalone assertion check throws whatever checkSizeOfAssertion returns, so that
		// method's error code applies here too.
		IdServerSamlException firstError = SamlValidationUtil.checkSizeOfAssertion(assertionData);

		if (firstError != null) {
			throw firstError;
		}
	}

	/**
	 * Method to check the size of attributes from {@link AssertionData}
	 * 
	 */
	public static IdServerSamlException checkSizeOfAssertion(AssertionData assertionData) {

		IdServerSamlException firstError = null;

		// Assertion errors always carry the Response code, whether the assertion is checked alone
		// or inside a ResponseData.
		IdServerSamlErrorCodeEnum errorCode = IdServerSamlErrorCodeEnum.RESPONSE_DATA_SIZE_ERROR;

		final int siIdMaxSize = 255;

		String id = assertionData.getId();

		if (id != null && id.length() > siIdMaxSize) {
			assertionData.setId(id.substring(0, siIdMaxSize));

			firstError = SamlValidationUtil.setFirstErrorIfNeeded(firstError, errorCode, ASSERTION_ID_ATTRIBUTE,
					id.length(), siIdMaxSize);
		}

		final int siAssertionIssuerMaxSize = 255;

		String assertionIssuer = assertionData.getIssuer();

		if (assertionIssuer != null && assertionIssuer.length() > siAssertionIssuerMaxSize) {
			assertionData.setIssuer(assertionIssuer.substring(0, siAssertionIssuerMaxSize));

			firstError = SamlValidationUtil.setFirstErrorIfNeeded(firstError, errorCode, ASSERTION_ISSUER_ATTRIBUTE,
					assertionIssuer.length(), siAssertionIssuerMaxSize);
		}

		final int siAssertionAudienceMaxSize = 255;

		String assertionAudience = assertionData.getAudience();

		if (assertionAudience != null && assertionAudience.length() > siAssertionAudienceMaxSize) {
			assertionData.setAudience(assertionAudience.substring(0, siAssertionAudienceMaxSize));

			firstError = SamlValidationUtil.setFirstErrorIfNeeded(firstError, errorCode, ASSERTION_AUDIENCE_ATTRIBUTE,
					assertionAudience.length(), siAssertionAudienceMaxSize);
		}

		// The name id is allowed 10000 characters, far more than the 255 allowed for the other
		// assertion fields.
		final int siAssertionNameIdMaxSize = 10000;

		String assertionNameId = assertionData.getNameId();

		if (assertionNameId != null && assertionNameId.length() > siAssertionNameIdMaxSize) {
			assertionData.setNameId(assertionNameId.substring(0, siAssertionNameIdMaxSize));

			firstError = SamlValidationUtil.setFirstErrorIfNeeded(firstError, errorCode, ASSERTION_NAME_ID_ATTRIBUTE,
					assertionNameId.length(), siAssertionNameIdMaxSize);
		}

		final int siAssertionNameIdSpNameQualifierMaxSize = 255;

		String assertionNameIdSpNameQualifier = assertionData.getNameIdSPNameQualifier();

		if (assertionNameIdSpNameQualifier != null
				&& assertionNameIdSpNameQualifier.length() > siAssertionNameIdSpNameQualifierMaxSize) {
			assertionData.setNameIdSPNameQualifier(
					assertionNameIdSpNameQualifier.substring(0, siAssertionNameIdSpNameQualifierMaxSize));

			firstError = SamlValidationUtil.setFirstErrorIfNeeded(firstError, errorCode,
					ASSERTION_NAME_ID_SP_NAME_QUALIFIER_ATTRIBUTE, assertionNameIdSpNameQualifier.length(),
					siAssertionNameIdSpNameQualifierMaxSize);
		}

		// May return null. Every over-long field has already been cut by this point, whatever is
		// returned.
		return firstError;
	}

	/**
	 * Utility method to check the size of attributes from {@link LogoutRequestData}
	 */
	public static void checkSizeOfLogoutRequestData(LogoutRequestData logoutRequestData) {

		IdServerSamlErrorCodeEnum errorCode = IdServerSamlErrorCodeEnum.LOGOUT_REQUEST_DATA_SIZE_ERROR;

		// The shared id and issuer check runs first, so an over-long id outranks the destination
		// and session index as the reported error.
		IdServerSamlException firstError = SamlValidationUtil.checkSizeOfSamlData(logoutRequestData, errorCode);

		final int siDestinationMaxSize = 255;

		String destination = logoutRequestData.getDestination();

		if (destination != null && destination.length() > siDestinationMaxSize) {
			logoutRequestData.setDestination(destination.substring(0, siDestinationMaxSize));
			firstError = SamlValidationUtil.setFirstErrorIfNeeded(firstError, errorCode, DESTINATION_ATTRIBUTE,
					destination.length(), siDestinationMaxSize);
		}

		final int siSessionIndexMaxSize = 255;

		String sessionIndex = logoutRequestData.getSessionIndex();

		if (sessionIndex != null && sessionIndex.length() > siSessionIndexMaxSize) {
			logoutRequestData.setSessionIndex(sessionIndex.substring(0, siSessionIndexMaxSize));
			firstError = SamlValidationUtil.setFirstErrorIfNeeded(firstError, errorCode, SESSION_INDEX_ATTRIBUTE,
					sessionIndex.length(), siSessionIndexMaxSize);
		}

		// As in the other checks, the object is fully cut before the first recorded error is
		// thrown.
		if (firstError != null) {
			throw firstError;
		}
	}

	/**
	 * Utility method to check the size of attributes from {@link LogoutResponseData}
	 */
	public static void checkSizeOfLogoutResponseData(LogoutResponseData logoutResponseData) {

		IdServerSamlErrorCodeEnum errorCode = IdServerSamlErrorCodeEnum.LOGOUT_RESPONSE_DATA_SIZE_ERROR;

		// The checks run in the order id, issuer, destination, InResponseTo, status code, and that
		// order decides which error is reported when several fields are too long.
		IdServerSamlException firstError = SamlValidationUtil.checkSizeOfSamlData(logoutResponseData, errorCode);

		final int siDestinationMaxSize = 255;

		String destination = logoutResponseData.getDestination();

		if (destination != null && destination.length() > siDestinationMaxSize) {
			logoutResponseData.setDestination(destination.substring(0, siDestinationMaxSize));
			firstError = SamlValidationUtil.setFirstErrorIfNeeded(firstError, errorCode, DESTINATION_ATTRIBUTE,
					destination.length(), siDestinationMaxSize);
		}

		final int siInResponseToMaxSize = 255;

		String inResponseTo = logoutResponseData.getInResponseTo();

		if (inResponseTo != null && inResponseTo.length() > siInResponseToMaxSize) {
			logoutResponseData.setInResponseTo(inResponseTo.substring(0, siInResponseToMaxSize));
			firstError = SamlValidationUtil.setFirstErrorIfNeeded(firstError, errorCode, IN_RESPONSE_TO_ATTRIBUTE,
					inResponseTo.length(), siInResponseToMaxSize);
		}

		String statusCode = logoutResponseData.getStatusCode();

		final int siStatusCodeMaxSize = 255;

		if (statusCode != null && statusCode.length() > siStatusCodeMaxSize) {
			logoutResponseData.setStatusCode(statusCode.substring(0, siStatusCodeMaxSize));
			firstError = SamlValidationUtil.setFirstErrorIfNeeded(firstError, errorCode, STATUS_CODE_ATTRIBUTE,
					statusCode.length(), siStatusCodeMaxSize);
		}

		if (firstError != null) {
			throw firstError;
		}
	}

	/**
	 * Utility method to check the size of attributes from {@link NameIdMappingResponseData}
	 */
	public static void checkSizeOfNameIdMappingResponseData(NameIdMappingResponseData nameIdMappingResponseData) {

		IdServerSamlErrorCodeEnum errorCode = IdServerSamlErrorCodeEnum.NAMEIDMAPPING_RESPONSE_DATA_SIZE_ERROR;

		IdServerSamlException firstError = SamlValidationUtil.checkSizeOfSamlData(nameIdMappingResponseData, errorCode);

		final int siDestinationMaxSize = 255;

		String destination = nameIdMappingResponseData.getDestination();

		if (destination != null && destination.length() > siDestinationMaxSize) {
			nameIdMappingResponseData.setDestination(destination.substring(0, siDestinationMaxSize));
			firstError = SamlValidationUtil.setFirstErrorIfNeeded(firstError, errorCode, DESTINATION_ATTRIBUTE,
					destination.length(), siDestinationMaxSize);
		}

		final int siInResponseToMaxSize = 255;

		String inResponseTo = nameIdMappingResponseData.getInResponseTo();

		if (inResponseTo != null && inResponseTo.length() > siInResponseToMaxSize) {
			nameIdMappingResponseData.setInResponseTo(inResponseTo.substring(0, siInResponseToMaxSize));
			firstError = SamlValidationUtil.setFirstErrorIfNeeded(firstError, errorCode, IN_RESPONSE_TO_ATTRIBUTE,
					inResponseTo.length(), siInResponseToMaxSize);
		}

		// Stays 0 when the status code is null, so the combined check below is skipped even if a
		// substatus is present.
		int totalSizeOfStatusAndSubstatus = 0;

		String statusCode = nameIdMappingResponseData.getStatusCode();

		if (statusCode != null) {

			// The substatus counts only when a status code exists.
			totalSizeOfStatusAndSubstatus = statusCode.length();

			String subStatusCode = nameIdMappingResponseData.getSubStatusCode();

			if (subStatusCode != null) {
				totalSizeOfStatusAndSubstatus += subStatusCode.length();
			}
		}

		// The combined limit is 254, one less than the 255 used for single fields elsewhere in
		// this class.
		final int siStatusCodeAndSubstatusMaxSize = 254;

		if (totalSizeOfStatusAndSubstatus > siStatusCodeAndSubstatusMaxSize && statusCode != null) {

			// With a status of 300 characters, the status is cut to 254, and the substatus gives
			// up everything it held.
			if (statusCode.length() > siStatusCodeAndSubstatusMaxSize) {
				// When the status code alone is over the combined limit, it is cut to the limit
				// and the substatus is emptied, so none of the substatus survives.
				nameIdMappingResponseData.setStatusCode(statusCode.substring(0, siStatusCodeAndSubstatusMaxSize));
				nameIdMappingResponseData.setSubStatusCode("");
			} else {

				// A substatus must be non-null on this path. The total exceeds 254 while the
				// status alone is at most 254, so the substatus adds at least one character.
				String subStatusCode = nameIdMappingResponseData.getSubStatusCode();

				// The substatus keeps only the space the status leaves. A status of 200 and a
				// substatus of 100 total 300, so lengthDiff is 54 and the substatus is cut to its
				// first 54 characters.
				int lengthDiff = siStatusCodeAndSubstatusMaxSize - statusCode.length();
				nameIdMappingResponseData.setSubStatusCode(subStatusCode.substring(0, lengthDiff));
			}

			// The error reports the combined original length (300 in the example) against 254,
			// whichever of the two branches cut the codes.
			firstError = SamlValidationUtil.setFirstErrorIfNeeded(firstError, errorCode,
					STATUS_CODE_SUBSTATUSCODE_ATTRIBUTE, totalSizeOfStatusAndSubstatus,
					siStatusCodeAndSubstatusMaxSize);
		}

		String nameId = nameIdMappingResponseData.getNameId();

		// Like the assertion name id, this name id is allowed 10000 characters.
		final int siNameIdMaxSize = 10000;

		if (nameId != null && nameId.length() > siNameIdMaxSize) {
			nameIdMappingResponseData.setNameId(nameId.substring(0, siNameIdMaxSize));
			firstError = SamlValidationUtil.setFirstErrorIfNeeded(firstError, errorCode, NAME_ID_ATTRIBUTE,
					nameId.length(), siNameIdMaxSize);
		}

		String nameIdSpNameQualifier = nameIdMappingResponseData.getNameIdSpNameQualifier();

		final int siNameIdSpNameQualifierMaxSize = 255;

		if (nameIdSpNameQualifier != null && nameIdSpNameQualifier.length() > siNameIdSpNameQualifierMaxSize) {
			nameIdMappingResponseData.setNameIdSpNameQualifier(
					nameIdSpNameQualifier.substring(0, siNameIdSpNameQualifierMaxSize));
			firstError = SamlValidationUtil.setFirstErrorIfNeeded(firstError, errorCode,
					NAME_ID_SP_NAME_QUALIFIER_ATTRIBUTE, nameIdSpNameQualifier.length(),
					siNameIdSpNameQualifierMaxSize);
		}

		// This is the last field checked here, so its error is reported only when none of the
		// earlier fields was too long.
		String nameIdNameQualifier = nameIdMappingResponseData.getNameIdNameQualifier();

		final int siNameIdNameQualifierMaxSize = 255;

		if (nameIdNameQualifier != null && nameIdNameQualifier.length() > siNameIdNameQualifierMaxSize) {
			nameIdMappingResponseData.setNameIdNameQualifier(
					nameIdNameQualifier.substring(0, siNameIdNameQualifierMaxSize));
			firstError = SamlValidationUtil.setFirstErrorIfNeeded(firstError, errorCode, NAME_ID_NAME_QUALIFIER_ATTRIBUTE,
					nameIdNameQualifier.length(), siNameIdNameQualifierMaxSize);
		}

		if (firstError != null) {
			throw firstError;
		}
	}

	/**
	 * Method to check the size of attributes from {@link AbstractSamlData}
	 */
	private static IdServerSamlException checkSizeOfSamlData(AbstractSamlData samlData, IdServerSamlErrorCodeEnum errorCode) {

		IdServerSamlException firstError = null;

		final int siIdMaxSize = 255;

		String id = samlData.getId();

		// A null id is skipped and never replaced, so only non-null values longer than 255 are
		// cut.
		if (id != null && id.length() > siIdMaxSize) {
			samlData.setId(id.substring(0, siIdMaxSize));

			firstError = SamlValidationUtil.setFirstErrorIfNeeded(firstError, errorCode, ID_ATTRIBUTE, id.length(),
					siIdMaxSize);
		}

		final int siIssuerMaxSize = 255;

		String issuer = samlData.getIssuer();

		if (issuer != null && issuer.length() > siIssuerMaxSize) {
			samlData.setIssuer(issuer.substring(0, siIssuerMaxSize));

			firstError = SamlValidationUtil.setFirstErrorIfNeeded(firstError, errorCode, ISSUER_ATTRIBUTE,
					issuer.length(), siIssuerMaxSize);
		}

		// The caller passes this value on as its own starting first error.
		return firstError;
	}

	/**
	 * Returns the existing error unchanged when there is one. Otherwise it builds a new exception
	 * from the code, field label, original length and limit. Callers must assign the result back
	 * to keep the chain.
	 */
	private static IdServerSamlException setFirstErrorIfNeeded(IdServerSamlException firstError, IdServerSamlErrorCodeEnum errorCode, String attributeName, int attributeLength, int maxSize) {

		// Later violations build no exception, so only the first field's details reach the caller.
		if (firstError == null) {
			firstError = new IdServerSamlException(errorCode, attributeName, attributeLength, maxSize);
		}

		return firstError;

	}
}
