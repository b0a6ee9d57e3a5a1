/*
 * Catalogues the module's error conditions, each pairing a numeric code with a String.format
 * message template. Callers pick a constant and fill its placeholders through getMessage, and
 * getByCode maps a stored number back to a constant. The exception class in this package combines
 * the code and the filled template into its message.
 */
package com.ixnolia.idserversso.commons;

public enum ErrorCodeEnum {
    _GENERAL_OTHER_ERROR(10001, "General error"),
    
    CERTIFICATE_GENERAL_ERROR(10002, "Certificate general error"),
    CERTIFICATE_STRING_CONVERT_ERROR(10003, "The string cannot be converted to X509 certificate. B64 value: %s"),
    CERT_READ_CERTIFICATE_SIGNING_NOT_FOUND_BY_ISSUER (10004, "Signing certificate element cannot be found in the KeyStoreRegistry for issuer name: %s"),
    CERT_READ_CERTIFICATE_ENCRYPTION_NOT_FOUND_BY_ISSUER (10005, "Encryption certificate element cannot be found in the KeyStoreRegistry for issuer name: %s"),
    CERTIFICATE_THUMBPRINT_CALCULATION_ERROR(10006, "Error calculating certificate's thumbprint. B64 value: %s"),
    CERTIFICATE_FILE_READ_ERROR(10007, "Error reading certificate file %s"),
    
    STATE_ID_INVALID(10009, "State ID %s is invalid"),
    STATE_NOT_FOUND(10010, "State object not found for id: %s"),
    /**
     * Takes three arguments for its three %s placeholders, in the order x, y, provided y.
     */
    STATE_ONE_TIME_ID_NOT_MATCH (10011, "OneTimeId of the State does not match with the provided value. x: %s, y: %s, provided y: %s"),
    STATE_ONE_TIME_ID_EXPIRED (10012, "The provided state OneTimeId has been expired. x: %s, y: %s, expiration date: %s"),
    STATE_DISCOVERY_FAILED_BY_MESSAGE_TYPE(10013, "State cannot be resolved - unsupported SAML message type: %s"),
    STATE_DISCOVERY_FAILED_BY_SAML_PARAMETER(10014, "State cannot be resolved - unsupported HTTP request parameter type: %s"),    
    
    REST_CALL_FAILED(10021, "Error during sending data to %s"),
    REST_RESULT_NOT_SUCCESS_NOT_PARSEABLE (10022, "The result is not success, so it cannot be parsed."),
    
    RELAY_STATE_ERROR_DURING_GENERATION(10031, "Error during RelayState generation!"),
    RELAY_STATE_ERROR_DURING_EVALUATION(10032, "RelayState is invalid, cannot be evaluated!"),
    
    ZIP_ERROR_DURING_GZIPPING(10041, "Error during gzipping a String to byte array"),
    ZIP_ERROR_DURING_GUNZIPPING(10042, "Error during gunzipping a byte array to String"),
    
    APPLICATION_SETUP_INVALID_DATA_CLASS(10051, "Invalid implementation of class name: com.ixnolia.idserversso.ApplicationSetupData"), 
    
    SAML_REQUEST_CHECK_MISSING_SAML_PARAMETER(10061, "Required saml parameter not found: %s"), 
    /**
     * Both placeholders are %d, so both arguments must be integral numbers; passing a String here
     * makes String.format throw IllegalFormatConversionException.
     */
    SAML_REQUEST_CHECK_REQUEST_EXCEEDS_MAXIMUM_SIZE(10062, "Request content bigger than allowed %d > %d"),
    SAML_REQUEST_CHECK_DUPLICATED_ID_ERROR (10063, "Duplicated SAML message ID received. MessageType: %s, ID: %s"),
    SAML_REQUEST_CHECK_ID_ATTRIBUTE_NOT_FOUND_IN_THE_MESSAGE(10064, "The received message does not contain %s attribute. MessageType: %s"), 
    
    
    DATASOURCE_IMPLEMENTATION_NOT_SUPPORTED(10071, "DataSource implementation not supported"),
    
    SOAP_MESSAGE_CREATION_FAILED(10071, "Could not create SOAP message"),
    SOAP_MESSAGE_PARSING_FAILED(10072, "Could not extract specified part from SOAPMessage: %s");
    
    private final Integer errorCode;
    private final String messageTemplate;

    ErrorCodeEnum(Integer errorCode, String messageTemplate) {
        this.errorCode = errorCode;
        this.messageTemplate = messageTemplate;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code equals the
     * argument, or null when none matches. A null argument also yields null, because equals(null)
     * is false.
     */
    public static ErrorCodeEnum getByCode(Integer errorCode) {
        for (ErrorCodeEnum e : values()) {
            if (e.getErrorCode().equals(errorCode)) {
                return e;
            }
        }
        return null;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    /**
     * Only a null array returns the raw template. Calling with no arguments passes an empty array
     * instead, so a template with %s then throws MissingFormatArgumentException, while surplus
     * arguments are ignored. Example: STATE_NOT_FOUND.getMessage("42") gives "State object not
     * found for id: 42".
     */
    public String getMessage(Object... messageParams) {
        if (null != messageParams) {
            return String.format(messageTemplate, messageParams);
        } else {
            return messageTemplate;
        }
    }
}
